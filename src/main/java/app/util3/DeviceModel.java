/*
 * Lists device model codes, each constant carrying its own name as its string value.
 */
package app.util3;

public enum DeviceModel {
    PD2178("PD2178"),
    PD2229("PD2229"),
    DPD2106("DPD2106"),
    PD2266("PD2266"),
    DPD2221("DPD2221"),
    DPD2305("DPD2305"),
    DPD2329("DPD2329"),
    DPD2345("DPD2345"),
    DPD2424("DPD2424"),
    DPD2429("DPD2429"),
    DPD2437("DPD2437");

    public final String value;

    DeviceModel(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * Builds a new array on each call, in declaration order, so a caller may change it freely; any
     * constant added above must also be added here.
     */
    public static DeviceModel[] getAllModels() {
        return new DeviceModel[]{PD2178, PD2229, DPD2106, PD2266, DPD2221, DPD2305, DPD2329, DPD2345, DPD2424, DPD2429, DPD2437};
    }
}
