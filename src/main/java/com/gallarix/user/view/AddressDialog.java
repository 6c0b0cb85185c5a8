/*
 * Shows a bottom-sheet address picker whose province, city and county levels are all read from the
 * bundled user_area.json asset, which is parsed once into a JSON array when the dialog is built.
 * The selector asks for each level through the provider registered in init. Each request is
 * answered synchronously by one of the parse methods, which rebuilds the matching shared list
 * field and hands it over. Province and city ids encode their array positions, so later requests
 * can walk back into the same JSON tree without a lookup table. The street level always answers
 * null.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import chihane.jdaddressselector.AddressProvider;
import chihane.jdaddressselector.AddressSelector;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gallarix.user.R;

import java.util.ArrayList;

public class AddressDialog extends Dialog {
    private AddressSelector selector;

    /**
     * Each list is cleared and refilled by its parse method on every request, so the selector
     * receives the same list instance for a level each time, and its contents change on the next
     * request for that level.
     */
    ArrayList<Province> provinceList = new ArrayList<>();
    ArrayList<City> cityList = new ArrayList<>();
    ArrayList<County> countyList = new ArrayList<>();

    /**
     * Field initializers run before the constructor body, so the asset is read and parsed before
     * init registers the provider that uses it. Each element is an object with a "name" and, for
     * provinces and cities, a "sub" array holding the next level.
     */
    JSONArray jsonArray = JSON.parseArray(ResourceUtils.readAssets2String("user_area.json"));

    public AddressDialog(Context context) {
        super(context, R.style.bottom_dialog);
        init(context);
    }

    public AddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        selector = new AddressSelector(context);
        setContentView(selector.getView());

        selector.setAddressProvider(new AddressProvider() {
            @Override
            public void provideProvinces(AddressReceiver<Province> addressReceiver) {
                addressReceiver.send(parseProvince(jsonArray));
            }

            @Override
            public void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver) {
                addressReceiver.send(parseCity(jsonArray, provinceId));
            }

            @Override
            public void provideCountiesWith(int cityId, AddressReceiver<County> addressReceiver) {
                addressReceiver.send(parseCounty(jsonArray, cityId));
            }

            @Override
            public void provideStreetsWith(int countyId, AddressReceiver<Street> addressReceiver) {
                addressReceiver.send(null);
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度填满屏幕
        int h = ScreenUtils.getAppScreenHeight();
        // Height is half the app screen height, truncated; for example, 1920 pixels gives 960.
        p.height = (int) (h * 0.5);
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * 解析省
     */
    private ArrayList<Province> parseProvince(JSONArray jsonArray) {
        if (provinceList.size() > 0) {
            provinceList.clear();
        }
        JSONObject jsonObject = null;
        for (Object obj : jsonArray) {
            Province province = new Province();
            // Province ids are 1000000 plus the element's position, so the third province (index
            // 2) gets 1000002; parseCity subtracts the same offset to find it again.
            province.id = jsonArray.indexOf(obj) + 1000000;
            jsonObject = JSON.parseObject(obj.toString());
            province.name = jsonObject.getString("name");
            provinceList.add(province);
            jsonObject.clear();
        }
        jsonObject.clear();
        return provinceList;
    }

    /**
     * 解析市
     */
    private ArrayList<City> parseCity(JSONArray jsonArray, int province_id) {
        if (cityList.size() > 0) {
            cityList.clear();
        }
        // Reverses the province id encoding to index straight into the top-level array.
        JSONObject province_object = JSON.parseObject(jsonArray.get(province_id - 1000000).toString());
        JSONArray city_jsonArray = JSON.parseArray(province_object.getString("sub"));
        province_object.clear();
        for (Object obj : city_jsonArray) {
            City city = new City();
            city.province_id = province_id;
            JSONObject jsonObject = JSON.parseObject(obj.toString());
            city.name = jsonObject.getString("name");
            // City ids add the city's position times 1000 to the province id; for example,
            // province 1000003 with city index 12 gives 1012003.
            city.id = province_id + city_jsonArray.indexOf(obj) * 1000;
            cityList.add(city);
            jsonObject.clear();
        }
        province_object.clear();
        return cityList;
    }

    /**
     * 解析县
     */
    private ArrayList<County> parseCounty(JSONArray jsonArray, int city_id) {
        if (countyList.size() > 0) {
            countyList.clear();
        }
        String city_id_str = String.valueOf(city_id);
        // Decodes the city id by character position: for 1012003, characters 5–6 give "03"
        // (province index 3) and characters 2–3 give "12" (city index 12). This holds while both
        // indexes stay below 100, so each fits its two-digit slot.
        int province_pos = Integer.parseInt(city_id_str.substring(5, 7));
        int city_pos = Integer.parseInt(city_id_str.substring(2, 4));
        JSONObject city_object = JSON.parseObject(jsonArray.get(province_pos).toString());
        JSONArray county_jsonArray = JSON.parseArray(city_object.getString("sub"));
        JSONObject county_object = JSON.parseObject(county_jsonArray.get(city_pos).toString());
        // A city without a "sub" array yields an empty list, so the selector ends at the city
        // level.
        if (!county_object.containsKey("sub")) {
            return countyList;
        }
        county_jsonArray = JSON.parseArray(county_object.getString("sub"));
        for (Object obj : county_jsonArray) {
            County county = new County();
            JSONObject jsonObject = JSON.parseObject(obj.toString());
            // Every county gets id -1, because the street level needs no county lookup and always
            // receives null.
            county.id = -1;
            county.name = jsonObject.getString("name");
            county.city_id = city_id;
            countyList.add(county);
            jsonObject.clear();
        }
        city_object.clear();
        county_jsonArray.clear();
        return countyList;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        selector.setOnAddressSelectedListener(onAddressSelectedListener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // The cached lists are cleared and replaced when a listener is registered, not when the
        // dialog is dismissed. The parse methods read these same fields.
        provinceList.clear();
        provinceList = new ArrayList<>();
        cityList.clear();
        cityList = new ArrayList<>();
        countyList.clear();
        countyList = new ArrayList<>();
        super.setOnDismissListener(listener);
    }
}
