// Stand-in for the speech engine's native user-dictionary library tospeakuserlex_jaJP, which
// cannot be had: a Robolectric shadow of UserLexEdit's four native methods that really keeps, finds
// and deletes words. All state is in the buffer, in a layout of its own: an int of the bytes used
// and an int of the word count, then each word as a short length and the MS932 bytes of its
// midashi, then the same for its yomi. The limits (63 and 201) are MS932 bytes, so that a word
// fits the buffers UserLexEdit hands to GetWord.
package jp.co.selletor.tospeakg3.ext.jajp;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UserLexEdit.class)
public class ShadowUserLexEdit {
	private static final int TVSUDIC_SUCCESS      =  0;
	private static final int TVSUDIC_INVVAL       = -1;
	private static final int TVSUDIC_INVINPUT     = -2;
	private static final int TVSUDIC_INVSIZE      = -3;
	private static final int TVSUDIC_SAMEMIDASHI  = -4;
	private static final int TVSUDIC_IDENTMIDASHI = -5;
	private static final int TVSUDIC_ENTRYSUM     = -8;
	private static final int TVSUDIC_NOENTRY      = -9;

	private static final int MIDASHIMAX = 63;
	private static final int YOMIMAX = 201;
	private static final int MAXCOUNT = 30000;
	private static final int HEADER = 8;
	private static final Charset MS932 = Charset.forName("MS932");

	@Implementation
	protected static int nativeTvsUdicInit0(byte[] udic, int size) {
		if (udic == null) return TVSUDIC_INVVAL;
		if (size < HEADER || udic.length < size) return TVSUDIC_INVSIZE;
		ByteBuffer.wrap(udic).putInt(0, HEADER).putInt(4, 0);
		return TVSUDIC_SUCCESS;
	}

	@Implementation
	protected static int nativeTvsUdicPutWord(byte[] udic, int s, String midashi, String yomi, int[] newSize, int[] newCount) {
		if (udic == null) return TVSUDIC_INVVAL;
		ByteBuffer buf = ByteBuffer.wrap(udic);
		byte[] m = encode(midashi, MIDASHIMAX);
		byte[] y = isKana(yomi) ? encode(yomi, YOMIMAX) : null;
		if (m == null || y == null) return answer(buf, newSize, newCount, TVSUDIC_INVINPUT);

		int at = find(buf, m);
		if (at >= 0) {
			boolean same = Arrays.equals(bytesAt(buf, at + 2 + m.length), y);
			return answer(buf, newSize, newCount, same ? TVSUDIC_SAMEMIDASHI : TVSUDIC_IDENTMIDASHI);
		}
		int used = buf.getInt(0);
		int count = buf.getInt(4);
		if (count >= MAXCOUNT) return answer(buf, newSize, newCount, TVSUDIC_ENTRYSUM);
		if (used + 4 + m.length + y.length > s) return answer(buf, newSize, newCount, TVSUDIC_INVSIZE);

		buf.position(used);
		buf.putShort((short) m.length).put(m).putShort((short) y.length).put(y);
		buf.putInt(0, buf.position()).putInt(4, count + 1);
		return answer(buf, newSize, newCount, TVSUDIC_SUCCESS);
	}

	@Implementation
	protected static int nativeTvsUdicGetWord(byte[] udic, int s, String midashi, byte[] midashiBuf, byte[] yomiBuf, byte[] newyomiBuf, int n,
			int[] foundCount, int[] newSize, int[] newCount) {
		if (udic == null || midashi == null) return TVSUDIC_INVVAL;
		ByteBuffer buf = ByteBuffer.wrap(udic);
		byte[] key = midashi.getBytes(MS932);
		int found = 0;
		int hit = -1;
		for (int pos = HEADER; pos < buf.getInt(0); pos = next(buf, pos)) {
			if (key.length == 0 || Arrays.equals(bytesAt(buf, pos), key)) {
				if (found == n) hit = pos;
				found++;
			}
		}
		foundCount[0] = found;
		if (hit < 0) return answer(buf, newSize, newCount, TVSUDIC_NOENTRY);

		byte[] m = bytesAt(buf, hit);
		byte[] y = bytesAt(buf, hit + 2 + m.length);
		putTerminated(midashiBuf, m);
		putTerminated(yomiBuf, y);
		putTerminated(newyomiBuf, y);
		return answer(buf, newSize, newCount, TVSUDIC_SUCCESS);
	}

	@Implementation
	protected static int nativeTvsUdicDelWord(byte[] udic, int s, String midashi, int[] newSize, int[] newCount) {
		if (udic == null) return TVSUDIC_INVVAL;
		ByteBuffer buf = ByteBuffer.wrap(udic);
		byte[] m = encode(midashi, MIDASHIMAX);
		if (m == null) return answer(buf, newSize, newCount, TVSUDIC_INVINPUT);
		int at = find(buf, m);
		if (at < 0) return answer(buf, newSize, newCount, TVSUDIC_NOENTRY);

		int end = next(buf, at);
		int used = buf.getInt(0);
		System.arraycopy(udic, end, udic, at, used - end);
		buf.putInt(0, used - (end - at)).putInt(4, buf.getInt(4) - 1);
		return answer(buf, newSize, newCount, TVSUDIC_SUCCESS);
	}

	private static int answer(ByteBuffer buf, int[] newSize, int[] newCount, int result) {
		newSize[0] = buf.getInt(0);
		newCount[0] = buf.getInt(4);
		return result;
	}

	/** The MS932 bytes of a text it can keep, or null: empty, too long, unmappable or holding NUL. */
	private static byte[] encode(String text, int max) {
		if (text == null || text.isEmpty() || text.indexOf('\u0000') >= 0 || !MS932.newEncoder().canEncode(text)) return null;
		byte[] bytes = text.getBytes(MS932);
		return (bytes.length > max) ? null : bytes;
	}

	private static boolean isKana(String text) {
		return text != null && text.chars().allMatch(c -> Character.UnicodeBlock.of(c) == Character.UnicodeBlock.HIRAGANA
				|| Character.UnicodeBlock.of(c) == Character.UnicodeBlock.KATAKANA);
	}

	/** Position of the word whose midashi is m, or -1. */
	private static int find(ByteBuffer buf, byte[] m) {
		for (int pos = HEADER; pos < buf.getInt(0); pos = next(buf, pos)) {
			if (Arrays.equals(bytesAt(buf, pos), m)) return pos;
		}
		return -1;
	}

	private static int next(ByteBuffer buf, int pos) {
		int yomiAt = pos + 2 + buf.getShort(pos);
		return yomiAt + 2 + buf.getShort(yomiAt);
	}

	private static byte[] bytesAt(ByteBuffer buf, int pos) {
		return Arrays.copyOfRange(buf.array(), pos + 2, pos + 2 + buf.getShort(pos));
	}

	private static void putTerminated(byte[] dst, byte[] src) {
		System.arraycopy(src, 0, dst, 0, src.length);
		dst[src.length] = 0;
	}
}
