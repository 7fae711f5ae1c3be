package vn.com.brirenex.sunwheel.bctcnew.uyen;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Only values comes from JSON. Every other field is set by revise() or the setters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GS {

    private List<List<String>> values;

    @JsonIgnore
    private boolean dieukhienBat;
    @JsonIgnore
    private String dieukhien1;
    @JsonIgnore
    private String dieukhien2;
    @JsonIgnore
    private String dieukhien3;

    @JsonIgnore
    private boolean luatChetBat;
    @JsonIgnore
    private boolean emBat;
    @JsonIgnore
    private List<String> luatEm = null;

    @JsonIgnore
    private boolean luatServerBat;
    @JsonIgnore
    private boolean serverCong;
    @JsonIgnore
    private int serverTrongSo;
    @JsonIgnore
    private int serverStart;


    public String getDieukhien1() {
        return dieukhien1;
    }

    public String getDieukhien2() {
        return dieukhien2;
    }

    public String getDieukhien3() {
        return dieukhien3;
    }

    public List<String> getLuatEm() {
        return luatEm;
    }

    public int getServerStart() {
        return serverStart;
    }

    public int getServerTrongSo() {
        return serverTrongSo;
    }

    public List<List<String>> getValues() {
        return values;
    }

    public boolean isDieukhienBat() {
        return dieukhienBat;
    }

    public boolean isEmBat() {
        return emBat;
    }

    public boolean isLuatChetBat() {
        return luatChetBat;
    }

    public boolean isLuatServerBat() {
        return luatServerBat;
    }

    public boolean isServerCong() {
        return serverCong;
    }

    /**
     * This does nothing unless exactly 12 rows came back. A missing cell leaves that field at its
     * previous value.
     */
    public void revise() {
        if (values.size() == 12) {

            // "BAT", in any case, turns a switch on. Any other text turns it off.
            if (cell(values.get(0), 0) != null) {
                if(values.get(0).get(0).equalsIgnoreCase("BAT")) {
                    luatChetBat = true;
                } else {
                    luatChetBat = false;
                }
            }
            if (cell(values.get(1), 0) != null) {

                if(values.get(1).get(0).equalsIgnoreCase("BAT")) {
                    emBat = true;
                } else {
                    emBat = false;
                }
            }
            // The second column must be present in rows 2 to 4. When it is, all six cells are read
            // in row order, left then right.
            if (cell(values.get(2), 1) != null && cell(values.get(3), 1) != null && cell(values.get(4), 1) != null) {
                List<String> luatEm = new ArrayList<>();
                luatEm.add(values.get(2).get(0));
                luatEm.add(values.get(2).get(1));
                luatEm.add(values.get(3).get(0));
                luatEm.add(values.get(3).get(1));
                luatEm.add(values.get(4).get(0));
                luatEm.add(values.get(4).get(1));
                setLuatEm(luatEm);
            }

            if (cell(values.get(5), 0) != null) {

                if(values.get(5).get(0).equalsIgnoreCase("BAT")) {
                    dieukhienBat = true;
                } else {
                    dieukhienBat = false;
                }
            }
            // The three control values are taken together, or none of them are.
            if (cell(values.get(6), 0) != null && cell(values.get(7), 0) != null && cell(values.get(8), 0) != null) {
                dieukhien1 = values.get(6).get(0);
                dieukhien2 = values.get(7).get(0);
                dieukhien3 = values.get(8).get(0);

            }


            if (cell(values.get(10), 0) != null) {

                if(values.get(10).get(0).equalsIgnoreCase("BAT")) {
                    luatServerBat = true;
                } else {
                    luatServerBat = false;
                }
                try {
                    // Integer.valueOf throws NumberFormatException on a missing or non-numeric
                    // cell too. In that case the previous number is kept.
                    serverStart = Integer.valueOf(cell(values.get(10), 1));
                } catch (NumberFormatException exception) {
                }
            }

            if (cell(values.get(11), 0) != null) {


                // The direction is "CONG", in any case. Any other text sets it false.
                if(values.get(11).get(0).equalsIgnoreCase("CONG")) {
                    serverCong = true;
                } else {
                    serverCong = false;
                }
                try {
                    serverTrongSo = Integer.valueOf(cell(values.get(11), 1));
                } catch (NumberFormatException exception) {
                }
            }



        }
    }

    // The sheet leaves out a row's trailing empty cells: a cell that is not there is null
    private static String cell(List<String> row, int index) {
        return row != null && index < row.size() ? row.get(index) : null;
    }

    public void setDieukhien1(String dieukhien1) {
        this.dieukhien1 = dieukhien1;
    }

    public void setDieukhien2(String dieukhien2) {
        this.dieukhien2 = dieukhien2;
    }

    public void setDieukhien3(String dieukhien3) {
        this.dieukhien3 = dieukhien3;
    }

    public void setDieukhienBat(boolean dieukhienBat) {
        this.dieukhienBat = dieukhienBat;
    }

    public void setEmBat(boolean emBat) {
        this.emBat = emBat;
    }

    public void setLuatChetBat(boolean luatChetBat) {
        this.luatChetBat = luatChetBat;
    }

    public void setLuatEm(List<String> luatEm) {
        this.luatEm = luatEm;
    }

    public void setLuatServerBat(boolean luatServerBat) {
        this.luatServerBat = luatServerBat;
    }

    public void setServerCong(boolean serverCong) {
        this.serverCong = serverCong;
    }

    public void setServerStart(int serverStart) {
        this.serverStart = serverStart;
    }

    public void setServerTrongSo(int serverTrongSo) {
        this.serverTrongSo = serverTrongSo;
    }

    public void setValues(List<List<String>> values) {
        this.values = values;
    }
}
