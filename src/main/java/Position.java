/**
 * Mutable integer x/y pair; keyPressed stores cursor pixel offsets in it.
 */
class Position {
	
	int x = 0;
	int y = 0;
	
	public Position(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
