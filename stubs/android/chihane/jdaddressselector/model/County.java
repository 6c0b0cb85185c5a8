// Stand-in for JDAddressSelector's model.County: one entry of the address selector's list.
package chihane.jdaddressselector.model;

public class County {
    public int id;
    public int city_id;
    public String name;
}
