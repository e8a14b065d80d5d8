package com.example.texturesdesignerwhite;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int black = 2131034145;
        public static int white = 2131034881;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 2131165323;
        public static int ic_launcher_foreground = 2131165324;
    }

    public static final class id {
        private id() {}
        public static int btnAbout = 2131230818;
        public static int btnAddFolder = 2131230819;
        public static int btnBackupManager = 2131230820;
        public static int btnClearSearch = 2131230821;
        public static int btnImportJEmodels = 2131230822;
        public static int btnNewGroup = 2131230823;
        public static int btnPickZip = 2131230824;
        public static int btnPreviewQuad = 2131230825;
        public static int btnSavedMaps = 2131230826;
        public static int btnStartBuild = 2131230827;
        public static int btnUploadCustomNormal = 2131230828;
        public static int btnUploadMap = 2131230829;
        public static int etGroupName = 2131230910;
        public static int etNormalSuffix = 2131230911;
        public static int etPackName = 2131230912;
        public static int etPbrSuffix = 2131230913;
        public static int etSearch = 2131230914;
        public static int etTargetSize = 2131230915;
        public static int indicatorAutoFill = 2131230959;
        public static int indicatorConvert = 2131230960;
        public static int indicatorInput = 2131230961;
        public static int indicatorLayout = 2131230962;
        public static int indicatorNormal = 2131230963;
        public static int indicatorPBR = 2131230964;
        public static int ivTreeNodeIcon = 2131230971;
        public static int menuAutoFill = 2131231010;
        public static int menuConvert = 2131231011;
        public static int menuInput = 2131231012;
        public static int menuLayout = 2131231013;
        public static int menuNormal = 2131231014;
        public static int menuPBR = 2131231015;
        public static int panelAutoFill = 2131231089;
        public static int panelConvert = 2131231090;
        public static int panelInput = 2131231091;
        public static int panelLayout = 2131231092;
        public static int panelNormal = 2131231093;
        public static int panelPBR = 2131231094;
        public static int rbBlockModel = 2131231114;
        public static int rbBtj = 2131231115;
        public static int rbEntityModel = 2131231116;
        public static int rbJava = 2131231117;
        public static int rbJtb = 2131231118;
        public static int rbVitreous = 2131231119;
        public static int rgModelType = 2131231123;
        public static int rgNameDirection = 2131231124;
        public static int rgNonQuadTarget = 2131231125;
        public static int rootLayout = 2131231130;
        public static int rvCustomNormals = 2131231133;
        public static int rvNormalGroups = 2131231134;
        public static int rvTree = 2131231135;
        public static int sbBlendWeight = 2131231139;
        public static int sbDialogBlendWeight = 2131231140;
        public static int sbDialogParallax = 2131231141;
        public static int sbGroupBlendWeight = 2131231142;
        public static int sbGroupParallax = 2131231143;
        public static int sbNormalAlpha = 2131231144;
        public static int sbNormalContrast = 2131231145;
        public static int sbParallax = 2131231146;
        public static int spDialogCustomNormal = 2131231182;
        public static int spGroupCustomNormal = 2131231183;
        public static int spPbrB = 2131231184;
        public static int spPbrG = 2131231185;
        public static int spPbrR = 2131231186;
        public static int spTheme = 2131231187;
        public static int swAfEnable = 2131231211;
        public static int swAfNormal = 2131231212;
        public static int swAfPBR = 2131231213;
        public static int swAutoBlocks = 2131231214;
        public static int swAutoManifest = 2131231215;
        public static int swAutoPreloadTextures = 2131231216;
        public static int swAutoTerrain = 2131231217;
        public static int swBeToJe = 2131231218;
        public static int swBlendNormal = 2131231219;
        public static int swGenerateBehaviorPack = 2131231220;
        public static int swGroupEnabled = 2131231221;
        public static int swInvertHeight = 2131231222;
        public static int swKeepSource = 2131231223;
        public static int swModifyPBR = 2131231224;
        public static int swNameConvert = 2131231225;
        public static int swNonBlocksQuad = 2131231226;
        public static int swNonQuad = 2131231227;
        public static int swNormalizeAlpha = 2131231228;
        public static int swOverwriteManifest = 2131231229;
        public static int swParallaxBevel = 2131231230;
        public static int swProfileEnabled = 2131231231;
        public static int swSoftenEdges = 2131231232;
        public static int swUVRemap = 2131231233;
        public static int swUseAABB = 2131231234;
        public static int swUseClientEntity = 2131231235;
        public static int swUseQuadWhitelist = 2131231236;
        public static int swWhiteoutBlend = 2131231237;
        public static int tvBlendWeight = 2131231284;
        public static int tvDialogBlendWeight = 2131231285;
        public static int tvDialogBlockName = 2131231286;
        public static int tvDialogHint = 2131231287;
        public static int tvDialogParallax = 2131231288;
        public static int tvFileInfo = 2131231289;
        public static int tvGroupBlendWeight = 2131231290;
        public static int tvGroupItemInfo = 2131231291;
        public static int tvGroupItemName = 2131231292;
        public static int tvGroupMembers = 2131231293;
        public static int tvGroupParallax = 2131231294;
        public static int tvLog = 2131231295;
        public static int tvNormalAlpha = 2131231296;
        public static int tvNormalContrast = 2131231297;
        public static int tvParallaxValue = 2131231298;
        public static int tvTreeNodeName = 2131231299;
        public static int tvTreeNodePath = 2131231300;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
        public static int dialog_normal_group = 2131427373;
        public static int dialog_normal_profile = 2131427374;
        public static int item_normal_group = 2131427375;
        public static int item_tree_node = 2131427376;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131689500;
    }

    public static final class style {
        private style() {}
        public static int Base_Theme_TexturesDesignerWhite = 2131755128;
        public static int Theme_TexturesDesignerwhite = 2131755634;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
    }
}
