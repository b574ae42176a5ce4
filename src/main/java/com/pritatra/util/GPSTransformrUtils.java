/*
 * Converts coordinates between WGS84, the GCJ-02 offset system and Baidu's BD-09 system, returning
 * each result as a new Point. The WGS84 and GCJ-02 pair share one offset model. transformlng and
 * transformlat give the shift in metres for a point taken relative to longitude 105 and latitude
 * 35. The ellipsoid constants then turn those metres into degrees. The BD-09 pair apply a small
 * polar distortion plus a fixed shift on top of GCJ-02, so going from WGS84 to BD-09 takes two
 * calls.
 */
package com.pritatra.util;

/**
 * 地图坐标格式转化
 */
public class GPSTransformrUtils {

    /**
     * 椭球长半轴
     */
    static double earthRadius = 6378245.0;//地球半径
    /**
     * 第一偏心率平方
     */
    static double eccentricitySquared = 0.00669342162296594323;

    /**
     * Degrees-to-radians factor scaled by 3000; the BD-09 pair feed coordinates times this into
     * sin and cos for their small radial and angular distortions.
     */
    static double x_PI = 3.14159265358979324 * 3000.0 / 180.0;
    static double PI = 3.14159265358979324;

    //定义一个点，当前函数式以double类型经纬度传递
    public static class Point {
        //纬度
        double lat;
        //经度
        double lng;

        /**
         * Takes longitude first, then latitude, the reverse of the field order above; getLng and
         * getLat follow the constructor arguments, not the declaration order.
         */
        public Point(double longitude, double latitude) {
            this.lng = longitude;
            this.lat = latitude;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double log) {
            this.lng = log;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }


    /**
     * bd09 由百度坐标系向国测局坐标系转换
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public static GPSTransformrUtils.Point bd09togcj02(double longitude, double latitude) {
        // Reverses gcj02tobd09: removes the fixed shift, then subtracts the distortion terms from
        // radius and angle before converting back from polar form. The distortion is evaluated on
        // the shifted values rather than the original ones, so a round trip is close but not
        // exact.
        double mglng = longitude - 0.0065;//经度差值
        double mglat = latitude - 0.006; //纬度差值
        double z = Math.sqrt(mglng * mglng + mglat * mglat) - 0.00002 * Math.sin(mglat * x_PI);
        double theta = Math.atan2(mglat, mglng) - 0.000003 * Math.cos(mglng * x_PI);
        GPSTransformrUtils.Point obj = new GPSTransformrUtils.Point(0, 0);
        obj.setLng(z * Math.cos(theta));
        obj.setLat(z * Math.sin(theta));
        return obj;
    }

    /**
     * 国测局坐标系转换为百度坐标系
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public static GPSTransformrUtils.Point gcj02tobd09(double longitude, double latitude) {
        double z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * x_PI);
        double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * x_PI);
        double Lng = z * Math.cos(theta) + 0.0065;
        double Lat = z * Math.sin(theta) + 0.006;
        GPSTransformrUtils.Point obj = new GPSTransformrUtils.Point(Lng, Lat);
        return obj;
    }

    /**
     * 国际坐标系 (WGS84) 转换为火星坐标系 (GCJ-02)
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public static GPSTransformrUtils.Point wgs84togcj02(double longitude, double latitude) {
        double dx = transformlng(longitude - 105.0, latitude - 35.0);
        double dy = transformlat(longitude - 105.0, latitude - 35.0);
        // Holds the latitude in radians. magic becomes 1 - e² sin² φ, about 0.9978 at latitude 35.
        double radlng = latitude / 180.0 * PI;
        double magic = Math.sin(radlng);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // Divides the metre offsets by the meridian radius a(1 - e²)/W³ and by the parallel radius
        // a·cos φ/W, with W = sqrtmagic. Multiplying by 180/PI then gives degrees.
        dy = (dy * 180.0) / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtmagic) * PI);
        dx = (dx * 180.0) / (earthRadius / sqrtmagic * Math.cos(radlng) * PI);
        double mglat = latitude + dy;
        double mglng = longitude + dx;
        GPSTransformrUtils.Point obj = new GPSTransformrUtils.Point(mglng, mglat);
        return obj;
    }


    /**
     * 火星坐标系 (GCJ-02) 转 GPS84
     */
    public static GPSTransformrUtils.Point gcj02towgs84(double longitude, double latitude) {
        // Computes the offset at the given GCJ-02 point and subtracts it in a single step. The
        // offset really belongs to the unknown WGS84 point, so the result is close to, but not an
        // exact inverse of, wgs84togcj02.
        double dx = transformlng(longitude - 105.0, latitude - 35.0);
        double dy = transformlat(longitude - 105.0, latitude - 35.0);
        double radlng = latitude / 180.0 * PI;
        double magic = Math.sin(radlng);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        dy = (dy * 180.0) / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtmagic) * PI);
        dx = (dx * 180.0) / (earthRadius / sqrtmagic * Math.cos(radlng) * PI);

        double mgLat = latitude - dy;
        double mgLng = longitude - dx;

        GPSTransformrUtils.Point obj = new GPSTransformrUtils.Point(mgLng, mgLat);
        return obj;
    }


    /**
     * 纬度计算公式
     */
    private static double transformlat(double longitude, double latitude) {
        // Arguments arrive already shifted by 105 and 35. The result is the north offset in
        // metres: a polynomial term plus three sine series, each scaled by 2/3. Both WGS84/GCJ-02
        // conversions use it as dy.
        double clng = -100.0 + 2.0 * longitude + 3.0 * latitude + 0.2 * latitude * latitude + 0.1 * longitude * latitude + 0.2 * Math.sqrt(Math.abs(longitude));
        clng += (20.0 * Math.sin(6.0 * longitude * PI) + 20.0 * Math.sin(2.0 * longitude * PI)) * 2.0 / 3.0;
        clng += (20.0 * Math.sin(latitude * PI) + 40.0 * Math.sin(latitude / 3.0 * PI)) * 2.0 / 3.0;
        clng += (160.0 * Math.sin(latitude / 12.0 * PI) + 320 * Math.sin(latitude * PI / 30.0)) * 2.0 / 3.0;
        return clng;
    }

    /**
     * 经度计算公式
     */
    private static double transformlng(double longitude, double latitude) {
        // Same construction as transformlat, giving the east offset in metres; both WGS84/GCJ-02
        // conversions use it as dx.
        double clat = 300.0 + longitude + 2.0 * latitude + 0.1 * longitude * longitude + 0.1 * longitude * latitude + 0.1 * Math.sqrt(Math.abs(longitude));
        clat += (20.0 * Math.sin(6.0 * longitude * PI) + 20.0 * Math.sin(2.0 * longitude * PI)) * 2.0 / 3.0;
        clat += (20.0 * Math.sin(longitude * PI) + 40.0 * Math.sin(longitude / 3.0 * PI)) * 2.0 / 3.0;
        clat += (150.0 * Math.sin(longitude / 12.0 * PI) + 300.0 * Math.sin(longitude / 30.0 * PI)) * 2.0 / 3.0;
        return clat;
    }

}
