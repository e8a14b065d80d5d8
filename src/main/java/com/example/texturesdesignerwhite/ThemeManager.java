package com.example.texturesdesignerwhite;

/**
 * Colour set for one theme. Fields are plain public ints, so the constructor's argument order is
 * the only thing tying each value to its field.
 */
public class ThemeManager {
    public static class Theme {
        public String name; public int bg, card, cardAlt, text, textDim, primary, menuBg, glow;
        public Theme(String name, int bg, int card, int cardAlt, int text, int textDim, int primary, int menuBg, int glow) {
            // Argument order must match the field order. Swapping two int arguments still compiles
            // and silently exchanges those values.
            this.name=name; this.bg=bg; this.card=card; this.cardAlt=cardAlt; this.text=text; this.textDim=textDim; this.primary=primary;this.menuBg=menuBg; this.glow=glow;
        }
    }
    /**
     * Shared public array. Changing an entry's fields affects every reader of THEMES.
     */
    public static final Theme[] THEMES = {
        new Theme("深空玻璃", -16119286, -870967781, -14737626, -1184275, -6184534, -10593050, -1725552336, 1717460198),
        new Theme("浅色玻璃", -657929, -855638017, -1118482, -15066598, -10853776, -13664032, -857348630, 1429176544),
        new Theme("暗紫玻璃", -15791590, -869654208, -12964014, -1251592, -5661502, -6525198, -1724240046, 1721528050),
        new Theme("森林玻璃", -16116720, -870371290, -13876684, -1641752, -6506336, -11677838, -1725152716, 1716375410),
        new Theme("海洋玻璃", -16380134, -870568896, -14140332, -1642246, -6508344, -11686406, -1725416364, 1716366842),
        new Theme("樱花玻璃", -133640, -855638017, -860186, -13426646, -7573894, -1347432, -856168211, 1441493144),
        new Theme("落日玻璃", -15069686, -869064162, -12111830, -332064, -4153204, -881587, -1723387862, 1727171661),
        new Theme("黑白玻璃", -526345, -855638017, -1644826, -15461356, -9737365, -14277082, -856624912, 1428563494)
    };
}
