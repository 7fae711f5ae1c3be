package vn.com.brirenex.sunwheel.bctcnew.fortune;

/**
 * Holds one hour's entry from the schedule. A default-built instance is false, 0, 0 until its
 * setters run.
 */
public class HourlyWheelState {

    private boolean win;
    private int weight;
    private int start;

    public HourlyWheelState() {
    }

    public HourlyWheelState(boolean win, int weight, int start) {
        this.win = win;
        this.weight = weight;
        this.start = start;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }


    public void setWin(boolean win) {
        this.win = win;
    }

    public boolean isWin() {
        return win;
    }

    public int getWeight() {
        return weight;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    /**
     * The labels differ from the field names: cong is win, trongso is weight and conbatdau is
     * start.
     */
    @Override
    public String toString() {
        return "Phat{" +
                "cong=" + win +
                ", trongso=" + weight +
                ", conbatdau=" + start +
                '}';
    }
}
