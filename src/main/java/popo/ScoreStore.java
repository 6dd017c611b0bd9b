/*
 * Reads five score entries from a record store into parallel name and score arrays, and creates
 * the store with empty entries when it cannot be opened. Each record holds an 11-byte id followed
 * by an int score, and records 1 to 5 map to table positions 0 to 4. The stream, record and
 * counter fields serve as scratch space shared by the constructor and initStore.
 */
package popo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class ScoreStore
{
	int[] scores;
	String[] names;

	RecordStore store;
	byte[] userId;
	byte[] record;

	DataInputStream dis;
	DataOutputStream dos;
	ByteArrayInputStream bais;
	ByteArrayOutputStream baos;

	String storeName = "CGPK";

	int i;

	static StringBuffer sb = new StringBuffer("");

	public ScoreStore()
	{
		scores = new int[5];
		names = new String[5];
		userId = new byte[11];

		try
		{
			// The store is opened without create, so a missing store throws before store is set,
			// and the catch uses that null to choose initStore.
			store = RecordStore.openRecordStore(storeName, false);
			i = 0;
			while(i < scores.length)
			{
				record = store.getRecord(i + 1);
				bais = new ByteArrayInputStream(record);
				dis = new DataInputStream(bais);

				for(int j = 0; j < userId.length; j++)
				{
					userId[j] = dis.readByte();
				}

				// The name is the decimal values of the id bytes joined together, so eleven zero
				// bytes give "00000000000".
				names[i] = bytesToString(userId);

				scores[i] = dis.readInt();

				i++;
			}

			dis.close();
			bais.close();
			store.closeRecordStore();
			
			record = null;
		}
		catch(Exception e)
		{
			// the store does not exist yet: create it with empty entries
			if(store == null) initStore();
			else e.printStackTrace();
		}
	}
	
	private void initStore()
	{
		try
		{
			store = RecordStore.openRecordStore(storeName, true);
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			userId = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

			i = 0;
			while(i < scores.length)
			{
				names[i] = bytesToString(userId);
				scores[i] = 0;
				dos.write(userId);
				dos.writeInt(scores[i]);
				dos.flush();
				record = baos.toByteArray();
				// The reset makes each record hold just its own 15-byte entry rather than every
				// earlier entry as well.
				baos.reset();
				store.addRecord(record, 0, record.length);

				i++;
			}

			store.closeRecordStore();
			dos.close();
			baos.close();

			record = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		System.gc();
	}

	// appends the numeric value of every byte
	public static String bytesToString(byte[] data)
	{
		if(data == null)
		{
			return null;
		}

		sb = new StringBuffer(""); //clear buffer

		for(int ii = 0; ii < data.length; ii++) sb.append(data[ii]);

		return sb.toString();
	}

	public static String extractDigits(byte[] data)
	{
		if(data == null)
		{
			return null;
		}

		sb = new StringBuffer(""); //clear buffer

		for(int ii = 0; ii < data.length; ii++)
		{
			// Only ASCII digit bytes are kept, each appended as its numeric value, so the bytes of
			// "a1b2" give "12".
			if(data[ii] >= '0' && data[ii] <= '9')
			{
				sb.append(data[ii] - '0');
			}
		}

		return sb.toString();
	}	
}
