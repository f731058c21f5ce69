/*
 * Integer request codes written in hexadecimal, which screens can use to tell results apart. Every
 * constant has a different value.
 */
package com.renretec.manicure.util;

/**
 * 请求码常量
 */
public class RequestCodes {

    public static final int MODE_A= 0x64, MODE_B= 0x65, MODE_C= 0x66,MODE_D= 0x69,MODE_E= 0x67,MODE_F= 0x68;
    /**
     * The later codes run from 0xC8 to 0xE6, separate from the first group's 0x64 to 0x69.
     */
    public static final int MODE_G= 0xC8, MODE_H= 0xC9, MODE_I= 0xCA,MODE_J= 0xCB,MODE_K= 0xCC,MODE_L= 0xCD,MODE_M= 0xCE,MODE_N= 0xCF;
    public static final int MODE_O= 0xD0, MODE_P= 0xD1, MODE_Q= 0xD3,MODE_R= 0xD4,MODE_S= 0xD5,MODE_T= 0xD6,MODE_U= 0xD7,MODE_V= 0xD8;
    public static final int MODE_W= 0xD9, MODE_X= 0xDA, MODE_Y= 0xDB,MODE_Z= 0xDC,CODE_A= 0xDD,CODE_B= 0xDE,CODE_C= 0xDF,CODE_D= 0xE0;
    public static final int CODE_E= 0xE1, CODE_F= 0xE2, CODE_G= 0xE3,CODE_H= 0xE4,CODE_I= 0xE5,CODE_J= 0xE6;
}
