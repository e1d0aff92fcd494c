/*
 * Keeps three static tables keyed by a caller-chosen string: DataInputStreams over given byte
 * arrays, DataOutputStreams, and the ByteArrayOutputStreams those write into. A caller opens a
 * key, reads or writes typed values in order, then closes it. For output, the bytes must be
 * collected with toByteArray before closeOutput, because closeOutput drops the buffer. Every typed
 * read or write catches its exception and prints the stack trace, and a failed read returns 0,
 * false or an empty string. A lazily created HttpFetcher sends GET or POST requests, and callers
 * poll hasResponse before calling takeResponse.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

public final class DataStore {

    /**
     * Maps a key to the DataInputStream opened by openInput; a second openInput with the same key
     * replaces the entry.
     */
    private static Hashtable inputStreams = new Hashtable();

    /**
     * Maps a key to a DataOutputStream; openOutput puts the same key in byteStreams with the
     * buffer this stream writes into.
     */
    private static Hashtable outputStreams = new Hashtable();

    /**
     * Holds the in-memory buffer behind the matching entry in outputStreams, kept so toByteArray
     * can read what was written.
     */
    private static Hashtable byteStreams = new Hashtable();

    /**
     * Created on the first sendRequest and reused for every later request.
     */
    private static HttpFetcher fetcher;

    public static final void openInput(byte[] data, String key) {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(
                data));
        inputStreams.put(key, stream);
    }

    public static final void openOutput(String key) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(byteStream);
        byteStreams.put(key, byteStream);
        outputStreams.put(key, outputStream);
    }

    /**
     * An unknown key makes stream null, and the resulting NullPointerException is caught just like
     * a read past the end, so both return 0; a stored 0 and a failed read look the same to the
     * caller.
     */
    public static final byte readByte(String key) {
        try {
            DataInputStream stream = (DataInputStream) inputStreams.get(key);
            return stream.readByte();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public static final short readShort(String key) {
        try {
            DataInputStream stream = (DataInputStream) inputStreams.get(key);
            return stream.readShort();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public static final int readInt(String key) {
        try {
            DataInputStream stream = (DataInputStream) inputStreams.get(key);
            return stream.readInt();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public static final long readLong(String key) {
        try {
            DataInputStream stream = (DataInputStream) inputStreams.get(key);
            return stream.readLong();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0L;
    }

    public static final boolean readBoolean(String key) {
        try {
            DataInputStream stream = (DataInputStream) inputStreams.get(key);
            return stream.readBoolean();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public static final String readUTF(String key) {
        try {
            DataInputStream stream = (DataInputStream) inputStreams.get(key);
            return stream.readUTF();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * When openOutput has not been called for the key, the value is dropped and only a stack trace
     * is printed.
     */
    public static final void writeByte(String key, byte value) {
        try {
            DataOutputStream stream = (DataOutputStream) outputStreams.get(key);
            stream.writeByte(value);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static final void writeShort(String key, short value) {
        try {
            DataOutputStream stream = (DataOutputStream) outputStreams.get(key);
            stream.writeShort(value);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static final void writeInt(String key, int value) {
        try {
            DataOutputStream stream = (DataOutputStream) outputStreams.get(key);
            stream.writeInt(value);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static final void writeBoolean(String key, boolean value) {
        try {
            DataOutputStream stream = (DataOutputStream) outputStreams.get(key);
            stream.writeBoolean(value);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static final void writeUTF(String key, String value) {
        try {
            DataOutputStream stream = (DataOutputStream) outputStreams.get(key);
            stream.writeUTF(value);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns everything written so far under the key, as a new array on each call. It returns
     * null when no buffer is open, including after closeOutput.
     */
    public static final byte[] toByteArray(String key) {
        ByteArrayOutputStream byteStream = (ByteArrayOutputStream) byteStreams
                .get(key);
        if (byteStream != null)
            return byteStream.toByteArray();
        return null;
    }

    /**
     * Unknown keys are ignored, and the entry is removed only after close returns without an
     * exception.
     */
    public static final void closeInput(String key) {
        if (inputStreams.containsKey(key))
            try {
                DataInputStream stream = (DataInputStream) inputStreams
                        .get(key);
                stream.close();
                inputStreams.remove(key);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }

    /**
     * Closes and removes both the stream and its buffer, so toByteArray returns null for this key
     * afterwards.
     */
    public static final void closeOutput(String key) {
        try {
            if (outputStreams.containsKey(key)) {
                DataOutputStream stream = (DataOutputStream) outputStreams
                        .get(key);
                stream.close();
                outputStreams.remove(key);
            }
            if (byteStreams.containsKey(key)) {
                ByteArrayOutputStream byteStream = (ByteArrayOutputStream) byteStreams
                        .get(key);
                byteStream.close();
                byteStreams.remove(key);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A null body selects GET; any other array, even an empty one, selects POST. The fetcher is
     * constructed with 10240 on first use.
     */
    public static final void sendRequest(String url, byte[] data) {
        if (fetcher == null)
            fetcher = new HttpFetcher(10240);
        if (data == null)
            fetcher.requestGet(url);
        else
            fetcher.requestPost(url, data);
    }

    /**
     * True only once a request has been sent, the fetcher is no longer busy and its response field
     * holds data.
     */
    public static final boolean hasResponse() {
        if (fetcher != null && !fetcher.isBusy()
                && fetcher.response != null)
            return true;
        return false;
    }

    /**
     * Returns null until hasResponse is true; otherwise it hands over what
     * HttpFetcher.takeResponse returns.
     */
    public static final byte[] takeResponse() {
        if (!hasResponse())
            return null;
        return fetcher.takeResponse();
    }

}
