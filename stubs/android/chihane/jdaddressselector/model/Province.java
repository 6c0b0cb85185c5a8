// Stand-in for JDAddressSelector's model.Province: one entry of the address selector's list.
package chihane.jdaddressselector.model;

public class Province {
    public int id;
    public String name;
}
