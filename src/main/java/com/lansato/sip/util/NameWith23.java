/*
 * Turns a 23-character device id into a display name for two kinds of device, or returns null.
 * getName slices the id into fields of 4, 4, 2, 3, 2, 3, 3 and 2 characters and matches their
 * pattern of zero and non-zero fields.
 */
package com.lansato.sip.util;

public class NameWith23 {

    /**
     * A null id or one of another length gives null. If fixed, province and city are non-zero and
     * community, street, cell and device type are all zero, the result is the wall-unit label plus
     * the last field as a number. If community and street are also non-zero, the result is the
     * main-unit label instead. parseInt drops leading zeros, so "07" gives 7.
     */
    public static String getName(String device_id){

        if(device_id != null && device_id.length() == 23){
            try{
                String fixed_code = device_id.substring(0, 4);
                String province_code = device_id.substring(4, 8);
                String city_code = device_id.substring(8, 10);
                String community_code = device_id.substring(10, 13);
                String street_code = device_id.substring(13, 15);
                String cell_code = device_id.substring(15, 18);
                String device_type_code = device_id.substring(18, 21);
                String number = device_id.substring(21, 23);

                if(!fixed_code.equalsIgnoreCase("0000")
                        && !province_code.equalsIgnoreCase("0000")
                        && !city_code.equalsIgnoreCase("00")
                        && community_code.equalsIgnoreCase("000")
                        && street_code.equalsIgnoreCase("00")
                        && cell_code.equalsIgnoreCase("000")
                        && device_type_code.equalsIgnoreCase("000")
                ){//围墙机
                    if(!province_code.equalsIgnoreCase("00")){
                        return "围墙机"+Integer.parseInt(number);
                    }

                }else if(!fixed_code.equalsIgnoreCase("0000")
                        && !province_code.equalsIgnoreCase("0000")
                        && !city_code.equalsIgnoreCase("00")
                        && !community_code.equalsIgnoreCase("000")
                        && !street_code.equalsIgnoreCase("00")
                        && cell_code.equalsIgnoreCase("000")
                        && device_type_code.equalsIgnoreCase("000")){//主机
                    if(!province_code.equalsIgnoreCase("00")){
                        return "主机"+Integer.parseInt(number);
                    }

                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }
}
