/*
 * The one session kind, passed to GameSession.start, which ignores it.
 */
package engine.core.session;

public enum SessionType
{
  implicit
}
