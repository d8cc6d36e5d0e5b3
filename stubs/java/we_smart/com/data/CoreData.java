/**
 * Stand-in for the beacon-configuration SDK's CoreData: the one place that holds the device
 * manager.
 */
package we_smart.com.data;

public class CoreData {

    private static CoreData sCore;

    public final DeviceManager deviceManager = new DeviceManager();

    public static synchronized CoreData core() {
        if (sCore == null) {
            sCore = new CoreData();
        }
        return sCore;
    }
}
