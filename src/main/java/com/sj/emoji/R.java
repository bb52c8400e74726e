package com.sj.emoji;

public final class R {

    @SuppressWarnings("WeakerAccess")
    public static final class mipmap {

        public static final int emoji_0x1f319 = 1912799273;

        public static final int emoji_0x1f31f = 1912799274;

        public static final int emoji_0x1f339 = 1912799275;

        public static final int emoji_0x1f33b = 1912799276;

        public static final int emoji_0x1f341 = 1912799277;

        public static final int emoji_0x1f343 = 1912799278;

        public static final int emoji_0x1f37a = 1912799279;

        public static final int emoji_0x1f380 = 1912799280;

        public static final int emoji_0x1f381 = 1912799281;

        public static final int emoji_0x1f382 = 1912799282;

        public static final int emoji_0x1f385 = 1912799283;

        public static final int emoji_0x1f3e0 = 1912799284;

        public static final int emoji_0x1f431 = 1912799285;

        public static final int emoji_0x1f436 = 1912799286;

        public static final int emoji_0x1f444 = 1912799287;

        public static final int emoji_0x1f446 = 1912799288;

        public static final int emoji_0x1f447 = 1912799289;

        public static final int emoji_0x1f448 = 1912799290;

        public static final int emoji_0x1f449 = 1912799291;

        public static final int emoji_0x1f44a = 1912799292;

        public static final int emoji_0x1f44c = 1912799293;

        public static final int emoji_0x1f44d = 1912799294;

        public static final int emoji_0x1f44e = 1912799295;

        public static final int emoji_0x1f44f = 1912799296;

        public static final int emoji_0x1f457 = 1912799297;

        public static final int emoji_0x1f466 = 1912799298;

        public static final int emoji_0x1f467 = 1912799299;

        public static final int emoji_0x1f468 = 1912799300;

        public static final int emoji_0x1f469 = 1912799301;

        public static final int emoji_0x1f47b = 1912799302;

        public static final int emoji_0x1f47f = 1912799303;

        public static final int emoji_0x1f48e = 1912799304;

        public static final int emoji_0x1f494 = 1912799305;

        public static final int emoji_0x1f4a3 = 1912799306;

        public static final int emoji_0x1f4aa = 1912799307;

        public static final int emoji_0x1f4f1 = 1912799308;

        public static final int emoji_0x1f50d = 1912799309;

        public static final int emoji_0x1f559 = 1912799310;

        public static final int emoji_0x1f601 = 1912799311;

        public static final int emoji_0x1f602 = 1912799312;

        public static final int emoji_0x1f603 = 1912799313;

        public static final int emoji_0x1f604 = 1912799314;

        public static final int emoji_0x1f609 = 1912799315;

        public static final int emoji_0x1f60a = 1912799316;

        public static final int emoji_0x1f60c = 1912799317;

        public static final int emoji_0x1f60d = 1912799318;

        public static final int emoji_0x1f60f = 1912799319;

        public static final int emoji_0x1f612 = 1912799320;

        public static final int emoji_0x1f613 = 1912799321;

        public static final int emoji_0x1f614 = 1912799322;

        public static final int emoji_0x1f616 = 1912799323;

        public static final int emoji_0x1f618 = 1912799324;

        public static final int emoji_0x1f61a = 1912799325;

        public static final int emoji_0x1f61c = 1912799326;

        public static final int emoji_0x1f61d = 1912799327;

        public static final int emoji_0x1f61e = 1912799328;

        public static final int emoji_0x1f620 = 1912799329;

        public static final int emoji_0x1f621 = 1912799330;

        public static final int emoji_0x1f622 = 1912799331;

        public static final int emoji_0x1f623 = 1912799332;

        public static final int emoji_0x1f625 = 1912799333;

        public static final int emoji_0x1f628 = 1912799334;

        public static final int emoji_0x1f62a = 1912799335;

        public static final int emoji_0x1f62d = 1912799336;

        public static final int emoji_0x1f630 = 1912799337;

        public static final int emoji_0x1f631 = 1912799338;

        public static final int emoji_0x1f632 = 1912799339;

        public static final int emoji_0x1f633 = 1912799340;

        public static final int emoji_0x1f637 = 1912799341;

        public static final int emoji_0x1f64f = 1912799342;

        public static final int emoji_0x1f697 = 1912799343;

        public static final int emoji_0x2600 = 1912799344;

        public static final int emoji_0x2601 = 1912799345;

        public static final int emoji_0x2614 = 1912799346;

        public static final int emoji_0x2615 = 1912799347;

        public static final int emoji_0x26a1 = 1912799348;

        public static final int emoji_0x26bd = 1912799349;

        public static final int emoji_0x270a = 1912799350;

        public static final int emoji_0x270c = 1912799351;

        public static final int emoji_0x2764 = 1912799352;

    }
}
