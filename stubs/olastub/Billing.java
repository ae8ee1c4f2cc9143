package olastub;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing service behind KEN top-ups (scratch cards and SMS), which is not rebuilt.
 * Every top-up is unpaid and brings no KEN. Only a test's own call to pay() makes the next top-up of an
 * account paid; no argument, file, property or setting does.
 */
public class Billing {

    private final Map<String, Long> paid = new HashMap<String, Long>();

    /** For tests only: the next top-up of this user is paid and brings this many KEN. */
    public synchronized void pay(String user, long ken) {
        paid.put(user, Long.valueOf(ken));
    }

    /** The KEN that a top-up of this user brings: 0 (unpaid) unless a test paid it. */
    synchronized long charge(String user) {
        Long ken = paid.remove(user);
        return ken == null ? 0 : ken.longValue();
    }
}
