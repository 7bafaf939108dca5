/*
 * An integer rectangle whose helpers all treat the right and bottom edges as exclusive, so
 * touching rectangles neither contain each other's edge points nor intersect.
 */
package sk.minotra.motorider.util;

/**
 * The right and bottom edges are exclusive: getRight() is x + width, the first column right of
 * the rectangle, so a rectangle placed at another's getBottom() touches it without overlapping.
 */
public class Rectangle {
	public int x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int getCenterX() {
		return x + (width >> 1);
	}

	public int getCenterY() {
		return y + (height >> 1);
	}

	public boolean contains(int px, int py) {
		// x + width itself lies outside: (0, 0, 10, 10) contains 9 but not 10.
		return px >= x && px < getRight() && py >= y && py < getBottom();
	}

	public boolean intersects(Rectangle r) {
		return x < r.getRight() && r.x < getRight() && y < r.getBottom() && r.y < getBottom();
	}

	/**
	 * The common part of both rectangles; its width and height are 0 when they do not overlap.
	 */
	public Rectangle getIntersectsRectangle(Rectangle r) {
		int iX = Math.max(x, r.x);
		int iY = Math.max(y, r.y);
		// (0, 0, 10, 10) and (5, 5, 10, 10) give (5, 5, 5, 5); for disjoint rectangles the clamp
		// keeps the size at 0, while x and y stay at the larger starts.
		int iW = Math.max(Math.min(getRight(), r.getRight()) - iX, 0);
		int iH = Math.max(Math.min(getBottom(), r.getBottom()) - iY, 0);
		return new Rectangle(iX, iY, iW, iH);
	}
}
