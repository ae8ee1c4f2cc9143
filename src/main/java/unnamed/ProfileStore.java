package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import com.mg.ola.MainCanvas;

public class ProfileStore extends RecordStoreBase {
	private static Random random = new Random();

	public ProfileStore(String rmsName) {
		super(rmsName, 512, 2048, 0, 0, Integer.MAX_VALUE, 5, true);
	}

	public static byte[] randomBytes() {
		int n = random.nextInt();
		if (n < 0) {
			n *= -1;
		}

		byte pad = (byte) (n % 15);
		byte[] result = new byte[20 + pad];
		int offset = 0;
		int length = result.length;

		while (offset < length) {
			int r = random.nextInt();
			int c = Math.min(length - offset, 4);

			while (c-- > 0) {
				result[offset++] = (byte) r;
				r >>= 8;
			}
		}

		// the first byte carries the extra length
		result[0] = (byte) pad;
		return result;
	}

	public ObjectList loadProfile() {
		String priName = readString(1);
		if (priName == null || priName.length() == 1) {
			priName = "";
		}

		byte[] digest = readRecord(3);
		byte[] payload = readRecord(2);
		String priPword = null;
		if (digest != null && payload != null) {
			priPword = Crypto.decrypt(digest, payload);
		}
		if (priPword == null || priPword.length() == 1) {
			priPword = "";
		}

		ObjectList list = new ObjectList();
		list.add(priName);
		list.add(priPword);
		return list;
	}

	public ObjectList loadSecondaryProfile() {
		String secName = readString(9);
		if (secName == null || secName.length() == 1) {
			secName = "";
		}

		byte[] digest = readRecord(12);
		byte[] payload = readRecord(10);
		String secPword = null;

		if (digest != null && payload != null) {
			secPword = Crypto.decrypt(digest, payload);
		}
		if (secPword == null || secPword.length() == 1) {
			secPword = "";
		}

		ObjectList list = new ObjectList();
		list.add(secName);
		list.add(secPword);
		return list;
	}

	public void saveProfile(String priName, String priPword) {
		writeString(1, priName);
		byte[] digest = randomBytes();
		writeRecord(3, digest);
		writeRecord(2, Crypto.encrypt(digest, priPword));
		commit();
	}

	public void saveSecondaryProfile(String secName, String secPword) {
		writeString(9, secName);
		byte[] digest = randomBytes();
		writeRecord(12, digest);
		writeRecord(10, Crypto.encrypt(digest, secPword));
		commit();
	}

	public ObjectList loadGroups() {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			ObjectList groups = null;
			byte[] data = readRecord(4);
			if (data != null) {
				groups = new ObjectList();
				ObjectList group;
				IconItem cono;
				bais = new ByteArrayInputStream(data);
				dis = new DataInputStream(bais);

				int groupCount = dis.readInt();
				for (int i = 0; i < groupCount; ++i) {
					group = new ObjectList();
					groups.add(group);
					int itemCount = dis.readInt();
					for (int j = 0; j < itemCount; ++j) {
						cono = new IconItem();
						cono.type = dis.readInt();
						cono.span = dis.readInt();
						cono.label = dis.readUTF();
						if (StringUtil.isEmpty(cono.label)
								|| StringUtil.isBlank(cono.label)) {
							cono.label = null;
						}
						cono.subtitle = dis.readUTF();

						// span 3 items carry their own image bytes
						if (cono.span == 3) {
							int sp = dis.readInt();
							byte[] payload = new byte[sp];
							dis.read(payload);
							cono.data = payload;
							cono.icon = ImageLoader.createImage(payload);
						} else {
							IconItem.applyIcon(cono);
						}
						group.add(cono);
					}
				}
				bais.close();
				dis.close();
			}
			return groups;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			bais.close();
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public void saveGroups(ObjectList list) {
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;

		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeInt(list.size());

			int listLen = list.size();
			ObjectList group;
			IconItem conn;

			for (int i = 0; i < listLen; ++i) {
				group = (ObjectList) list.get(i);
				dos.writeInt(group.size());
				int groupLen = group.size();
				for (int j = 0; j < groupLen; ++j) {
					conn = (IconItem) group.get(j);
					dos.writeInt(conn.type);
					dos.writeInt(conn.span);
					dos.writeUTF(conn.label == null ? "" : conn.label);
					dos.writeUTF(conn.subtitle);
					if (conn.span == 3) {
						dos.writeInt(conn.data.length);
						dos.write(conn.data, 0, conn.data.length);
					}
				}
			}

			dos.flush();
			dos.close();

			byte[] data = baos.toByteArray();
			baos.close();
			writeRecord(4, data);
			commit();
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			baos.close();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveItems(Category[] groups, int hash) {
		if (groups == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2000);
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] marshalled = (byte[]) null;
		try {
			int validGroupCount = groups.length;

			// groups of type 1 and 2 are not stored
			for (int i = 0; i < groups.length; i++) {
				if (groups[i].getType() == 1 || groups[i].getType() == 2) {
					validGroupCount--;
				}
			}
			dos.writeInt(validGroupCount);

			for (int i = 0; i < groups.length; i++) {
				if (groups[i].getType() == 1 || groups[i].getType() == 2) {
					continue;
				}
				byte[] groupName = StringUtil.toBytes(groups[i].getName());
				dos.writeInt(groupName.length);
				dos.write(groupName, 0, groupName.length);
				int buddyCount = 0;
				BuddyData buddies[] = groups[i].getItems();
				if (buddies != null) {
					buddyCount = buddies.length;
				}
				dos.writeInt(buddyCount);
				for (int j = 0; j < buddyCount; j++) {
					byte[] name = StringUtil.toBytes(buddies[j].getTitle());
					dos.writeInt(name.length);
					dos.write(name, 0, name.length);
					byte[] alias = StringUtil.toBytes(buddies[j].getAlias());
					if (alias == null) {
						dos.writeInt(0);
					} else {
						dos.writeInt(alias.length);
						dos.write(alias, 0, alias.length);
					}
				}
			}
			dos.flush();
			baos.flush();
			dos.close();
			marshalled = baos.toByteArray();
			baos.close();
		} catch (IOException e1) {
			try {
				dos.close();
				baos.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			marshalled = (byte[]) null;
			e1.printStackTrace();
		}
		if (marshalled == null) {
			return;
		}

		writeRecord(5, marshalled);
		writeInt(6, hash);
		MainCanvas.chatScreen.index = hash;
		commit();
	}

	public Category[] loadItems() {
		MainCanvas.chatScreen.index = readInt(6);
		byte[] data = readRecord(5);
		if (data == null) {
			return null;
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		Category[] groups = (Category[]) null;
		try {
			groups = new Category[dis.readInt()];
			for (int i = 0; i < groups.length; i++) {
				int groupNameLength = dis.readInt();
				byte[] gnBytes = new byte[groupNameLength];
				dis.read(gnBytes, 0, gnBytes.length);
				groups[i] = new Category(StringUtil.fromBytes(gnBytes));
				int buddyCount = dis.readInt();
				BuddyData buddies[] = new BuddyData[buddyCount];
				for (int j = 0; j < buddies.length; j++) {
					buddies[j] = new BuddyData();
					int bnLen = dis.readInt();
					byte[] bnBytes = new byte[bnLen];
					dis.read(bnBytes, 0, bnBytes.length);
					buddies[j].setTitle(StringUtil.fromBytes(bnBytes));
					byte[] alias = new byte[dis.readInt()];
					if (alias.length > 0) {
						dis.read(alias, 0, alias.length);
						buddies[j].setAlias(StringUtil.fromBytes(alias));
					} else {
						buddies[j].setAlias(buddies[j].getTitle());
					}
				}
				groups[i].setItems(buddies);
				groups[i].setType((short) 0);

				dis.close();
				bais.close();
			}
			return groups;
		} catch (IOException e) {
			try {
				dis.close();
				bais.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}
	}

	public void saveTitle(String title) {
		writeString(14, title);
		commit();
	}

	public String loadTitle() {
		String title = "";
		return readString(14);
	}
}
