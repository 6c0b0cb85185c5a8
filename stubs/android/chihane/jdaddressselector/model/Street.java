// Stand-in for JDAddressSelector's model.Street: one entry of the address selector's list.
package chihane.jdaddressselector.model;

public class Street {
    public int id;
    public String name;
}
