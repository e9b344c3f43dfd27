package charmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Characters beyond Latin-1 that the single-byte (Windows-1252) text sent to the bike still holds:
 * code point to its byte in 0x80..0x9F. StringUtils.toPlainText keeps them as they are.
 */
public abstract class CharMap {

    public static final Map<Integer, Integer> supported = new HashMap<>();

    static {
        int[] codePoints = {
                0x20AC, -1, 0x201A, 0x0192, 0x201E, 0x2026, 0x2020, 0x2021,
                0x02C6, 0x2030, 0x0160, 0x2039, 0x0152, -1, 0x017D, -1,
                -1, 0x2018, 0x2019, 0x201C, 0x201D, 0x2022, 0x2013, 0x2014,
                0x02DC, 0x2122, 0x0161, 0x203A, 0x0153, -1, 0x017E, 0x0178
        };
        for (int i = 0; i < codePoints.length; i++) {
            if (codePoints[i] >= 0) {
                supported.put(codePoints[i], 0x80 + i);
            }
        }
    }
}
