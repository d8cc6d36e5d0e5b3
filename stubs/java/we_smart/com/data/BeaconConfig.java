/**
 * Stand-in for the beacon-configuration SDK's BeaconConfig: what a beacon advertises and what a
 * write sets. gap is the advertising period in ms, Power the transmit power level, txPower the
 * measured power at 1 m, supports 1 (can encrypt) or 3 (encrypted).
 */
package we_smart.com.data;

public class BeaconConfig {

    public UniId uuid = new UniId("");
    public int major;
    public int minor;
    public int txPower;
    public long gap;
    public long Power;
    public int supports;

    void copyFrom(BeaconConfig other) {
        uuid = other.uuid;
        major = other.major;
        minor = other.minor;
        txPower = other.txPower;
        gap = other.gap;
        Power = other.Power;
        supports = other.supports;
    }
}
