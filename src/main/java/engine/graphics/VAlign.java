/*
 * Vertical placement choices: top edge, centered, or bottom edge.
 */
package engine.graphics;

public enum VAlign
{
  Top, Center, Bottom
}
