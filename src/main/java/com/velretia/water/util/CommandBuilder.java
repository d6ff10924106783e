/*
 * Builds one of four fixed hex command strings, chosen by an index from 0 to 3, then appends a
 * checksum and a trailing "16". Any other index falls through the switch and returns an empty
 * string with no checksum.
 */
package com.velretia.water.util;

public class CommandBuilder {
    public static String buildCommand( int which ) {
        String command = "";
        switch ( which ) {
            case 0: {
                command = "55AA12340101FFFF";
                command = appendChecksum( command );
                break;
            }
            case 1: {
                command = "55AA12340102FFFF";
                command = appendChecksum( command );
                break;
            }
            case 2: {
                command = "55AA12340103FFFF";
                command = appendChecksum( command );
                break;
            }
            case 3: {
                command = "55AA12340104FFFF";
                command = appendChecksum( command );
                break;
            }
        }
        return command;
    }

    /**
     * Each character is added as one hex digit, not as a byte pair, and the total is kept modulo
     * 256. The result is written as two lowercase hex digits, so a sum of 10 gives "0a" after
     * padding. The returned string is four characters longer than the input. A non-hex character
     * would make parseInt throw.
     */
    private static String appendChecksum( String command ) {
        int sum = 0;
        for ( int i = 0; i < command.length(); i++ ) {
            String c = command.substring( i,i + 1 );
            sum += Integer.parseInt( c,16 );
        }
        String checksum = Integer.toHexString( sum % 256 );
        if ( checksum.length() < 2 ) {
            checksum = "0" + checksum;
        }
        checksum = checksum + "16";
        return command + checksum;
    }
}
