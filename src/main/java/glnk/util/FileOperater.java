/*
 * Keeps one input stream and one output stream, each opened lazily on first use with the path
 * passed at that time and reused until close(). While a stream is open, later path arguments are
 * ignored, so close() must run before switching to another file. Errors are printed and reported
 * either as -1 or by closing both streams.
 */
package glnk.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperater {

	private FileOutputStream sFileOutputStream = null;
	private FileInputStream sFileInputStream = null;

	/**
	 * Both streams are closed and reset to null, so the next call opens its file again: reading
	 * restarts at the beginning, and writing truncates, because FileOutputStream(String)
	 * overwrites.
	 */
	public void close() {
		if (sFileOutputStream != null) {
			try {
				sFileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			sFileOutputStream = null;
		}

		if (sFileInputStream != null) {
			try {
				sFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			sFileInputStream = null;
		}
	}

	/**
	 * Opening the stream here also means the next readData call reads data instead of only
	 * opening. available() on a FileInputStream estimates the remaining bytes, so after reads the
	 * value shrinks. Returns -1 if the file cannot be opened or the query fails.
	 */
	public int getFileLen(String fullpath) {
		if (sFileInputStream == null) {
			try {
				sFileInputStream = new FileInputStream(fullpath);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				sFileInputStream = null;
			}
		}

		if (sFileInputStream == null) {
			return -1;
		}

		try {
			return sFileInputStream.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	// 首次调用只打开文件并返回 -1
	public int readData(String fname, byte[] buf) {

		// Returns the number of bytes read, at most buf.length, or -1 at end of file; a read error
		// closes both streams.
		if (sFileInputStream != null) {
			try {

				return sFileInputStream.read(buf);

			} catch (IOException e) {
				e.printStackTrace();
				this.close();

				return -1;
			}
		} else {

			// This branch only opens the file and returns -1, so the caller has to call again to
			// get the first data.
			try {
				sFileInputStream = new FileInputStream(fname);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				sFileInputStream = null;
			}

		}
		return -1;
	}

	/**
	 * Writes the whole buffer. A write failure closes both streams, so the next call reopens the
	 * file and truncates it.
	 */
	public void writeData(byte buf[], String fullpath) {
		if (sFileOutputStream == null) {
			try {
				sFileOutputStream = new FileOutputStream(fullpath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				sFileOutputStream = null;
			}
		}

		if (sFileOutputStream == null) {
			return;
		}

		try {
			sFileOutputStream.write(buf);
		} catch (IOException e) {
			e.printStackTrace();

			this.close();
		}

		return;
	}
	
	/**
	 * As passed to write(byte[], int, int), len is the offset into buf and length is the byte
	 * count.
	 */
	public void writeData2(byte buf[], int len, int length,String fullpath) {
		if (sFileOutputStream == null) {
			try {
				sFileOutputStream = new FileOutputStream(fullpath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				sFileOutputStream = null;
			}
		}else{
			try {
				sFileOutputStream.write(buf,len,length);
			} catch (IOException e) {
				e.printStackTrace();

				this.close();
			}
		}
	}

}
