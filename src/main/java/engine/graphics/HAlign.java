/*
 * Horizontal placement choices: left edge, centered, or right edge.
 */
package engine.graphics;

public enum HAlign
{
  Left, Center, Right
}
