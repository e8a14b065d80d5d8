/*
 * Holds a fixed table of eight named color themes, each a Theme bundling nine ARGB color ints for
 * background, cards, text, accent, menu and glow. Nothing here selects or applies a theme; entries
 * are reached by their array index.
 */
package com.example.texturesdesignerwhite;

public class ThemeManager {
    public static class Theme {
        public String name; public int bg, card, cardAlt, text, textDim, primary, menuBg, glow;
        public Theme(String name, int bg, int card, int cardAlt, int text, int textDim, int primary, int menuBg, int glow) {
            this.name=name; this.bg=bg; this.card=card; this.cardAlt=cardAlt; this.text=text; this.textDim=textDim; this.primary=primary;this.menuBg=menuBg; this.glow=glow;
        }
    }
    /**
     * Each entry lists colors in constructor order (bg, card, cardAlt, text, textDim, primary,
     * menuBg, glow); the card, menuBg and glow values have a top alpha byte below 0xFF, so Android
     * draws them partly see-through.
     */
    public static final Theme[] THEMES = {
        new Theme("深空玻璃", 0xFF0A0A0A, 0xCC16161B, 0xFF1F1F26, 0xFFEDEDED, 0xFFA1A1AA, 0xFF5E5CE6, 0x99262930, 0x665E5CE6),
        new Theme("浅色玻璃", 0xFFF5F5F7, 0xCCFFFFFF, 0xFFEEEEEE, 0xFF1A1A1A, 0xFF5A6270, 0xFF2F80E0, 0xCCE5E5EA, 0x552F80E0),
        new Theme("暗紫玻璃", 0xFF0F0A1A, 0xCC2A2140, 0xFF3A2F52, 0xFFECE6F8, 0xFFA99CC2, 0xFF9C6EF2, 0x993A2F52, 0x669C6EF2),
        new Theme("森林玻璃", 0xFF0A1410, 0xCC1F3026, 0xFF2C4234, 0xFFE6F2E8, 0xFF9CB8A0, 0xFF4DCF72, 0x992C4234, 0x664DCF72),
        new Theme("海洋玻璃", 0xFF060F1A, 0xCC1C2C40, 0xFF283C54, 0xFFE6F0FA, 0xFF9CB0C8, 0xFF4DADFA, 0x99283C54, 0x664DADFA),
        new Theme("樱花玻璃", 0xFFFDF5F8, 0xCCFFFFFF, 0xFFF2DFE6, 0xFF33202A, 0xFF8C6E7A, 0xFFEB7098, 0xCCF7E8ED, 0x55EB7098),
        new Theme("落日玻璃", 0xFF1A0E0A, 0xCC33221E, 0xFF47302A, 0xFFFAEEE0, 0xFFC0A08C, 0xFFF28C4D, 0x9947302A, 0x66F28C4D),
        new Theme("黑白玻璃", 0xFFF7F7F7, 0xCCFFFFFF, 0xFFE6E6E6, 0xFF141414, 0xFF6B6B6B, 0xFF262626, 0xCCF0F0F0, 0x55262626)
    };
}
