package beaparty.server;

/**
 * Stand-in for the payment service behind the backend (balance and WeChat pay): it answers unpaid.
 * Only a test may call setPaid(true) to play a completed payment; the server never sets it.
 */
public class Billing {

    private static volatile boolean paid;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    static boolean isPaid() {
        return paid;
    }
}
