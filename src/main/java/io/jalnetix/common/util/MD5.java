/*
 * Hashes the string's bytes in the platform default charset with MessageDigest MD5 and returns the
 * 32-character lowercase hex digest. It also prints that digest and its middle 16 characters to
 * standard output, and returns null if any exception occurs, including for a null input.
 */
package io.jalnetix.common.util;

import java.security.MessageDigest;

public class MD5 {
    public static String toMD5(String plainText){
        try {
             MessageDigest messageDigest = MessageDigest.getInstance("MD5") ;
             messageDigest.update(plainText.getBytes());
             byte[] b = messageDigest.digest();
             int i ;
             StringBuffer buffer = new StringBuffer("") ;
             for (int offset = 0 ;offset < b.length ; offset++){
                 // Java bytes are signed, so adding 256 maps negatives into 0 to 255; for example,
                 // -1 becomes 255 and then "ff". Values under 16 get a leading zero so each byte
                 // yields two characters; for example, 10 becomes "0a".
                 i = b[offset] ;
                 if(i<0){
                     i+=256 ;
                 }
                 if(i<16){
                     buffer.append("0") ;
                 }
                 buffer.append(Integer.toHexString(i)) ;
             }
             //32位加密
             System.out.println("32位: "+buffer.toString()) ;
             //16位加密
            System.out.println("16位: "+buffer.toString().substring(8,24)) ;
            return buffer.toString() ;
         } catch (Exception e) {
             e.printStackTrace();
        }
        return null ;
    }
}
