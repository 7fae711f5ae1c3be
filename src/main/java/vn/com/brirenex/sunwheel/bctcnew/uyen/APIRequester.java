package vn.com.brirenex.sunwheel.bctcnew.uyen;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

/**
 * The key goes out as the key query parameter.
 */
public interface APIRequester {

    // Truy vấn một vùng ô cố định của bảng tính
    @GET("Sheet2!B2:C13")
    Call<GS> fetchValues(@Query("key") String APIkey);
}
