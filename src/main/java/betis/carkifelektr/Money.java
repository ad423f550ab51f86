package betis.carkifelektr;

/**
 * A wheel field worth points, covering the degrees radius1 to radius2 inclusive.
 */
public class Money {
    private final int points;
    private final int radius1;
    private final int radius2;

    public Money(int points, int radius1, int radius2) {
        this.points = points;
        this.radius1 = radius1;
        this.radius2 = radius2;
    }

    public int getPoints() {
        return points;
    }

    public int getRadius1() {
        return radius1;
    }

    public int getRadius2() {
        return radius2;
    }
}
