/*
 * Turns an array of flag ints into two-digit codes. Each int is split into four 2-bit fields, and
 * each non-zero field becomes a code whose digits are the array position plus one and the field
 * index plus one. Only codes found in validCodes are kept. Example: {64} gives field 0 the value 1
 * and the code 111, and 111 / 10 = 11 is listed, so the result is {11}.
 */
package app.device.command;

import java.util.ArrayList;
import java.util.List;

class BitFlagParser {

    private int[] validCodes = {11, 12, 13, 14, 21, 22, 23, 33, 34, 42, 52, 63, 64};

    private boolean isValid(int i){
        int bitFlag = 0;
        int code = i / 10;
        for(int j = 0; j < this.validCodes.length; j++){
            if(this.validCodes[j] == code){
                bitFlag = 1;
            }
        }
        return bitFlag!=0;
    }
    private int[] splitCodes(int bitFlags, int position){
        int base = (position + 1) * 100;
        int[] result = new int[4];
        for(int i = 0; i < 4; i++){
            int number = extractBits(bitFlags, i);
            // A zero field yields just base, whose tenth (such as 10) is never listed, so zero
            // fields are dropped; positions 6 and up give tens such as 71 that are not listed
            // either.
            result[i] = (number == 0 ? 0 : i + 1) * 10 + base + number;
        }
        return result;
    }
    private int extractBits(int bitFlags, int index){
        int mask = 0;
        switch(index){
            case 0:
                mask = -64; // ...11000000, all higher bits included
                break;
            case 1:
                mask = 48; // 00110000
                break;
            case 2:
                mask = 12; // 00001100
                break;
            case 3:
                mask = 3; // 00000011
                break;
        }
        // Shifts of 6, 4, 2 and 0 bring each field down to the low bits.
        return (bitFlags & mask) >> (6 - index * 2);
    }

    public int[] decode(int[] bitFlags){
        if(bitFlags == null || bitFlags.length == 0){
            return new int[0];
        }
        List<Integer> validCodes = new ArrayList<>();
        for(int i = 0; i < bitFlags.length; i++) {
            int[] codes = splitCodes(bitFlags[i], i);
            for(int j = 0; j < codes.length; j++){
                if(isValid(codes[j])){
                    validCodes.add(codes[j]/10);
                }
            }
        }
        if(validCodes.isEmpty()){
            return new int[0];
        }
        int[] result = new int[validCodes.size()];
        for(int k = 0; k < validCodes.size(); k++){
            result[k] = (int)validCodes.get(k);
        }
        return result;
    }
}
