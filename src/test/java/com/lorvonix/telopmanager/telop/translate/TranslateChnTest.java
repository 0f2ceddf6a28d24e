package com.lorvonix.telopmanager.telop.translate;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class TranslateChnTest {

    @Test
    public void toEnglishReadsPinyinAxAndPinyinFx() {
        // 0xA040 燖, 0xF0A1 稹, '_', 0xF7FE 齄, 0xA3AC full-width comma (no reading), 'a'
        byte[] gbk = {(byte) 0xA0, 0x40, (byte) 0xF0, (byte) 0xA1, '_', (byte) 0xF7, (byte) 0xFE,
                (byte) 0xA3, (byte) 0xAC, 'a'};
        assertArrayEquals("xún zhěn zhā  a".getBytes(), new TranslateChn().ToEnglish(gbk));
    }
}
