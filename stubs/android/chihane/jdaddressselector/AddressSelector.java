// Stand-in for JDAddressSelector's AddressSelector: a view with the chosen path on top and a list
// below. It asks the AddressProvider for provinces, then the picked province's cities, counties and
// streets; when a level comes back empty (or after a street) it reports the choice. Tapping the
// path starts again from the provinces.
package chihane.jdaddressselector;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public class AddressSelector {
    private final LinearLayout view;
    private final TextView pathView;
    private final ArrayAdapter<String> adapter;
    private final List<Object> entries = new ArrayList<>();
    private AddressProvider provider;
    private OnAddressSelectedListener listener;
    private Province province;
    private City city;
    private County county;

    public AddressSelector(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        pathView = new TextView(context);
        pathView.setPadding(pad, pad, pad, pad);
        // Tapping the path text reloads the provinces and clears every chosen level, whereas
        // JDAddressSelector's own view has one tab per chosen level, and tapping a tab goes back
        // to just that level and keeps the levels above it.
        pathView.setOnClickListener(v -> loadProvinces());
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) -> pick(entries.get(position)));
        view.addView(pathView);
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public View getView() {
        return view;
    }

    public void setAddressProvider(AddressProvider provider) {
        this.provider = provider;
        loadProvinces();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void loadProvinces() {
        province = null;
        city = null;
        county = null;
        if (provider != null) provider.provideProvinces(this::show);
    }

    private void pick(Object entry) {
        if (entry instanceof Province) {
            province = (Province) entry;
            provider.provideCitiesWith(province.id, this::show);
        } else if (entry instanceof City) {
            city = (City) entry;
            provider.provideCountiesWith(city.id, this::show);
        } else if (entry instanceof County) {
            county = (County) entry;
            provider.provideStreetsWith(county.id, this::show);
        } else {
            finish((Street) entry);
        }
    }

    /** Shows the next level, or reports the choice when there is none (provinces always show). */
    private void show(List<?> data) {
        if ((data == null || data.isEmpty()) && province != null) {
            finish(null);
            return;
        }
        entries.clear();
        adapter.clear();
        if (data != null) {
            for (Object o : data) {
                entries.add(o);
                adapter.add(nameOf(o));
            }
        }
        StringBuilder path = new StringBuilder();
        for (Object o : new Object[]{province, city, county}) {
            if (o != null) path.append(nameOf(o)).append(" > ");
        }
        pathView.setText(path.append("请选择"));
    }

    private void finish(Street street) {
        if (listener != null) listener.onAddressSelected(province, city, county, street);
    }

    private static String nameOf(Object o) {
        if (o instanceof Province) return ((Province) o).name;
        if (o instanceof City) return ((City) o).name;
        if (o instanceof County) return ((County) o).name;
        return ((Street) o).name;
    }
}
