/*
 * A rectangle that also carries flags and a frame index, which may be negative.
 */
package popo;

final class MapObject extends Rect
{
	short flags;
	short frame;
}
