package vn.com.brirenex.sunwheel.bctcnew.fortune;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Builds 24 hourly entries from the current date. Within one day, the same date always gives the
 * same values.
 */
public class ScheduleLookup {

    //Chứa danh sách các trạng thái cho từng giờ trong ngày
    static List<HourlyWheelState> entries = new ArrayList<>();

    // Ba danh sách giờ đặc biệt dùng để phân loại "loại giờ"
    private static final List<Integer> threeHours = Arrays.asList(1,6,9,14,19,16);
    private static final List<Integer> oneHours = Arrays.asList(0,11,5,8,17,23);
    private static final List<Integer> fourHours = Arrays.asList(3,10,15,20,13,22);

    // Tính tổng các chữ số của một số (ví dụ: 123 -> 1+2+3 = 6)
    protected static int digitSum(int num) {
        int sum = 0;
        while (num != 0) {
            sum += num % 10; // lấy chữ số cuối
            num /= 10;       // bỏ chữ số cuối đi
        }
        return sum;
    }

    /**
     * Each call appends 24 entries to the list.
     */
    public static void build() {
        Calendar now = now();
        int month = now.get(Calendar.MONTH);
        month += 1; // bắt đầu từ 1 thay vì 0
        int dow = now.get(Calendar.DAY_OF_WEEK);
        int day = now.get(Calendar.DAY_OF_MONTH);
        String previousState = "";

        //Duyệt 24 giờ trong ngày
        for (int i = 0; i <= 23; i++) {
            int weight;
            HourlyWheelState entry = new HourlyWheelState();
            int g = typeOf(i); // xác định loại giờ: 1, 2, 3, 4

            // Công thức tạo trọng số
            weight = (month * 8 + (digitSum(day * 2 + g * 8)) + (dow * 4)) % 6;
            if (weight == 0) {
                weight = g; // nếu bằng 0 thì dùng loại giờ
            }
            // Win is true for two of the three possible remainders.
            final int rank = (day * 17 + month + dow * 13 + (g + 1) * 19 + 8) % 3;

            //Quyết định có cộng điểm (win/lose)
            boolean win = (rank != 0);
            //Tính giá trị bắt đầu (1, 2, 3, 4, ...)
            int cab = (digitSum(Math.abs(day - g * 15)) + month * 3 + dow * 18) % 7;
            if (cab == 0) {
                cab = g + 1;
            }

            //Nếu giờ hiện tại trùng hoàn toàn với giờ trước => đảo nhị phân để tránh lặp lại
            if (previousState.equalsIgnoreCase("" + win + weight + cab)) {
                win = !win;
            }

            //Lưu lại trạng thái cho giờ hiện tại
            previousState = "" + win + weight + cab;
            entry.setWeight(weight);
            entry.setWin(win);
            entry.setStart(cab);
            //Thêm vào danh sách
            entries.add(entry);
        }
    }

    // Lấy thời điểm hiện tại
    private static Calendar now() {
        return Calendar.getInstance(TimeZone.getDefault());
    }

    // Lấy đối tượng HourlyWheelState cho một giờ cụ thể (0-23)
    public static HourlyWheelState at(int hour) {

        // An empty list or an hour outside 0..23 gets a fixed fallback entry.
        if (entries.size() == 0 || hour < 0 || hour > 23) {
            return new HourlyWheelState(true, 2, 1);
        }
        return entries.get(hour);
    }

    // Phân loại giờ: 1, 3, 4 hoặc 2 nếu không thuộc danh sách đặc biệt
    private static int typeOf(int hour) {
        if (oneHours.contains(hour)) {
            return 1;
        }
        if (fourHours.contains(hour)) {
            return 4;
        }
        if (threeHours.contains(hour)) {
            return 3;
        }
        return 2;
    }

}
