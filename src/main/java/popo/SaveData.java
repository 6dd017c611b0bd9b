/*
 * Keeps the sound setting, a level byte and a top-five score table in record 1 of a record store,
 * as a 22-byte array: sound, level, then five 4-byte scores. load creates that record from
 * defaults when the store is empty, so it should run before save, which only overwrites record 1.
 */
package popo;

import javax.microedition.rms.RecordStore;

public final class SaveData
{
	int score[] = new int[5];
	boolean sound;
	byte level;
	
	final void load()
	{
		// Defaults used when the store is empty or cannot be read: sound on, level 0, all scores
		// zero.
		byte bs[] = new byte[2 + 4 * 5];
		bs[0] = 1;
		bs[1] = 0;
		
		bs = readRecord(bs);
		System.out.println("bs.lenght=" + bs.length);
		
		for(int i = 0; i < 5; i++)
		{
			score[i] = unpackInt(bs, 2 + 4 * i);
		}
		
		if(bs[0] == 0)
		{
			sound = false;
		}
		else
		{
			sound = true;
		}
		
		level = bs[1];
	}
	
	final void save()
	{
		byte bs[] = new byte[2 + 4 * 5];
		
		if(sound)
		{
			bs[0] = 1;
		}
		else
		{
			bs[0] = 0;
		}
		
		bs[1] = level;
		
		for(int i = 0; i < 5; i++)
		{
			packInt(score[i], bs, 2 + 4 * i);
		}
		
		writeRecord(bs);
	}
	
	private static byte[] readRecord(byte[] bs)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("save", true);

			if(rs.getNumRecords() < 1)
			{
				if(bs == null)
				{
					return null;
				}

				rs.addRecord(bs, 0, bs.length);
			}

			bs = rs.getRecord(1);
			
			rs.closeRecordStore();
			
			return bs;
		}
		catch(Exception e)
		{
		}

		// On any failure the caller's array is returned, so load falls back to its defaults.
		return bs;
	}

	private static void writeRecord(byte[] bs)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("save", true);
			rs.setRecord(1, bs, 0, bs.length);
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
		}
	}
	
	// stores the value as four 7-bit groups, lowest first
	private static void packInt(int i, byte[] bs, int offset)
	{
		// Keeps only 28 bits; 300 packs as 44, 2, 0, 0.
		for(int p = offset; p <= offset + 3; p++)
		{
			bs[p] = (byte)(i & 0x7F);
			i >>= 7;
		}
	}
	
	private static int unpackInt(byte[] bs, int offset)
	{
		int i = 0;
		
		for(int p = offset + 3; p >= offset; p--)
		{
			// Reads from the highest group down, undoing packInt.
			i = (i << 7) + bs[p];
		}
		
		return i;
	}

	public final void addScore(int s, boolean sound)
	{
		this.sound = sound;

		for(int i = 0; i < 5; i++)
		{
			// A tie is placed ahead of the equal score and the last entry is dropped, so
			// [50,30,20,10,0] with 30 becomes [50,30,30,20,10].
			if(s >= score[i])
			{
				for(int j = 5 - 1; j > i; j--)
				{
					score[j] = score[j - 1];
				}

				score[i] = s;

				break;
			}
		}
	}	
}
