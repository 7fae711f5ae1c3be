package vn.com.brirenex.sunwheel.bctcnew.uyen;

import c.b.f;
import c.b.t;
import c.b_2;

public interface APIRequester {

    // Truy vấn một vùng ô cố định của bảng tính
    @f(a = "Sheet2!B2:C13")
    b_2<GS> fetchValues(@t(a = "key") String APIkey);
}
