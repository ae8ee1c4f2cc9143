/*
 * Holds a host, a path, payload bytes and a short port. Only data and port are public.
 */
package unnamed;

public class NetworkPacket {
	String host;
	String path;
	public byte[] data;
	public short port;
}
