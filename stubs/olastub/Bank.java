package olastub;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The stand-in server's KEN side: top-ups through the billing stand-in (Billing), and the balance they leave.
 */
class Bank implements OlaServer.Feature {

    private final OlaServer server;

    Bank(OlaServer server) {
        this.server = server;
    }

    public boolean handle(OlaServer.Session s, OlaServer.Account a, int id, DataInputStream d) throws IOException {
        switch (id) {
        case 79: { // topUpByCard(serial, pin, serviceId, source): the card is paid only when a test paid it
            OlaServer.str(d);
            OlaServer.str(d);
            long ken = server.billing.charge(a.user);
            if (ken <= 0) {
                s.send(new OlaServer.Frame(120).str("Nạp thẻ không thành công: thẻ chưa được thanh toán!").toBytes());
                return true;
            }
            synchronized (server) {
                a.ken += ken;
            }
            OlaServer.Frame f = new OlaServer.Frame(116);
            f.d.writeLong(a.ken);
            s.send(f.toBytes());
            s.send(new OlaServer.Frame(120).str("Nạp thẻ thành công! Bạn được cộng " + ken + " KEN.").toBytes());
            return true;
        }
        default:
            return false;
        }
    }
}
