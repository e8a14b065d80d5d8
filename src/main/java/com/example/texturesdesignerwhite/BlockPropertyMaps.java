/*
 * Keeps three static lookup tables keyed by block id, plus one method that resolves a sound
 * category from an id. SOUND_MAP maps an id to a sound category. ISOTROPIC_MAP records whether a
 * block's faces share one texture or split top and bottom from the sides. BLOCKSHAPE_MAP names the
 * shape used for an id. All three are filled once, when the class is first initialized.
 * getSoundForBlock reads only SOUND_MAP: it strips a namespace, lowercases the id, tries an exact
 * hit and then falls back to ordered substring rules. The other two maps are read directly, with
 * no normalisation.
 */
package com.example.texturesdesignerwhite;

import java.util.HashMap;
import java.util.Map;

public class BlockPropertyMaps {

    /**
     * Sound category for each block id, keyed by the bare lowercase name with no namespace. The
     * double-brace form builds an anonymous HashMap subclass whose instance initializer runs every
     * put once, during class initialization. final fixes only the reference, so the entries stay
     * mutable and any change is seen by every later getSoundForBlock call. A put on an existing
     * key replaces its value, so a key listed twice keeps the later value. An entry here always
     * beats the substring rules in getSoundForBlock, so entries matter most where those rules
     * would pick a different category.
     */
    public static final Map<String, String> SOUND_MAP = new HashMap<String, String>() {{
        // Stone & Mineral Blocks
        put("stone", "stone"); put("cobblestone", "stone"); put("bedrock", "stone");
        // Sandstone ids are pinned to "stone" here. Without these entries getSoundForBlock would
        // reach its "sand" substring test first, because that test runs before the "stone" one,
        // and "red_sandstone" would come back as "sand".
        put("sandstone", "stone"); put("red_sandstone", "stone");
        put("obsidian", "stone"); put("crying_obsidian", "stone"); put("glowingobsidian", "stone");
        // netherrack keeps its own category. It is the same string the fallback returns for any
        // unlisted id containing "nether", "crimson" or "warped".
        put("netherrack", "netherrack"); put("end_stone", "stone");
        put("end_bricks", "stone"); put("purpur_block", "stone"); put("purpur_pillar", "stone");
        put("quartz_block", "stone"); put("chiseled_quartz_block", "stone");
        put("quartz_pillar", "stone"); put("smooth_quartz", "stone"); put("quartz_bricks", "stone");
        put("prismarine", "stone"); put("prismarine_bricks", "stone"); put("dark_prismarine", "stone");
        put("hardened_clay", "stone"); put("terracotta", "stone");

        // Deepslate
        put("deepslate", "deepslate"); put("cobbled_deepslate", "deepslate");
        // Brick and tile forms get "deepslate_bricks", while plain, cobbled and polished forms get
        // "deepslate". The fallback's "deepslate" test would give all of them "deepslate", so only
        // these entries make the split.
        put("polished_deepslate", "deepslate"); put("deepslate_bricks", "deepslate_bricks");
        put("deepslate_tiles", "deepslate_bricks"); put("cracked_deepslate_bricks", "deepslate_bricks");
        put("cracked_deepslate_tiles", "deepslate_bricks"); put("chiseled_deepslate", "deepslate_bricks");
        put("reinforced_deepslate", "deepslate");

        // Tuff
        put("tuff", "tuff"); put("polished_tuff", "polished_tuff");
        // Tuff is split three ways: tuff, polished_tuff and tuff_bricks. chiseled_tuff joins plain
        // tuff and chiseled_tuff_bricks joins the bricks. The fallback would return "tuff" for
        // every one of them, because its "tuff" test runs before the "brick" test.
        put("tuff_bricks", "tuff_bricks"); put("chiseled_tuff", "tuff");
        put("chiseled_tuff_bricks", "tuff_bricks");

        // Other Stones
        put("calcite", "calcite"); put("dripstone_block", "dripstone_block");
        put("blackstone", "stone"); put("gilded_blackstone", "stone");
        put("polished_blackstone", "stone"); put("polished_blackstone_bricks", "stone");
        put("chiseled_polished_blackstone", "stone"); put("cracked_polished_blackstone_bricks", "stone");
        put("basalt", "basalt"); put("smooth_basalt", "basalt"); put("polished_basalt", "basalt");

        // Crystal Blocks
        put("amethyst_block", "amethyst_block"); put("budding_amethyst", "amethyst_block");

        // Natural Blocks
        put("moss_block", "moss_block"); put("pale_moss_block", "moss_block");
        // Each mud form gets its own category. Without these entries "mud_bricks" would fall
        // through to the "brick" test and return "stone". "mud" and "packed_mud" match no test at
        // all, so they would get the default "stone".
        put("mud", "mud"); put("packed_mud", "packed_mud"); put("mud_bricks", "mud_bricks");
        put("sculk", "sculk"); put("shroomlight", "shroomlight");
        put("honeycomb_block", "coral");

        // Functional and special blocks with their own sounds
        put("lodestone", "lodestone");
        // These special blocks map to categories named after themselves. Several would otherwise
        // be caught by a broad rule or by the default. "suspicious_sand" contains "sand" and would
        // return "sand". "creaking_heart" and "vault" match nothing, so they would drop to
        // "stone".
        put("creaking_heart", "creaking_heart");
        put("trial_spawner", "trial_spawner");
        put("vault", "vault");
        put("heavy_core", "heavy_core");
        put("suspicious_sand", "suspicious_sand");
        put("suspicious_gravel", "suspicious_gravel");
        put("decorated_pot", "decorated_pot");

        // New Mineral Blocks
        put("bone_block", "bone_block");
        put("resin_block", "resin");
        put("resin_bricks", "resin_brick");
        put("chiseled_resin_bricks", "resin_brick");
        // nether_brick_fence is listed so it keeps the nether_brick category. Without it, the
        // "fence" test in the wood rule would return "wood", because that rule runs before the
        // "nether" test.
        put("nether_brick", "nether_brick");
        put("red_nether_brick", "nether_brick");
        put("nether_brick_fence", "nether_brick");
        put("dragon_egg", "stone");

        // Wood Blocks & Planks
        put("oak_planks", "wood"); put("spruce_planks", "wood"); put("birch_planks", "wood");
        put("jungle_planks", "wood"); put("acacia_planks", "wood"); put("dark_oak_planks", "wood");
        // Cherry and bamboo planks get separate categories. Without these entries the fallback's
        // "planks" test would return plain "wood" for them.
        put("mangrove_planks", "wood"); put("cherry_planks", "cherry_wood");
        put("bamboo_planks", "bamboo_wood"); put("bamboo_mosaic", "bamboo_wood");

        // Wood Logs, Wood & Stripped versions
        put("oak_log", "wood"); put("spruce_log", "wood"); put("birch_log", "wood");
        put("jungle_log", "wood"); put("acacia_log", "wood"); put("dark_oak_log", "wood");
        put("mangrove_log", "wood"); put("cherry_log", "cherry_wood");
        put("stripped_oak_log", "wood"); put("stripped_spruce_log", "wood");
        put("stripped_birch_log", "wood"); put("stripped_jungle_log", "wood");
        put("stripped_acacia_log", "wood"); put("stripped_dark_oak_log", "wood");
        put("stripped_mangrove_log", "wood"); put("stripped_cherry_log", "cherry_wood");
        put("oak_wood", "wood"); put("spruce_wood", "wood"); put("birch_wood", "wood");
        put("jungle_wood", "wood"); put("acacia_wood", "wood"); put("dark_oak_wood", "wood");
        put("mangrove_wood", "wood"); put("cherry_wood", "cherry_wood");
        put("stripped_oak_wood", "wood"); put("stripped_spruce_wood", "wood");
        put("stripped_birch_wood", "wood"); put("stripped_jungle_wood", "wood");
        put("stripped_acacia_wood", "wood"); put("stripped_dark_oak_wood", "wood");
        put("stripped_mangrove_wood", "wood"); put("stripped_cherry_wood", "cherry_wood");
        // Bamboo blocks contain none of the wood substrings. Without these entries both ids would
        // match no test and fall to the default "stone".
        put("bamboo_block", "bamboo_wood"); put("stripped_bamboo_block", "bamboo_wood");

        // Nether Wood & Stems
        put("crimson_stem", "stem"); put("warped_stem", "stem");
        // Stems and hyphae share the "stem" category. Without these entries "crimson_stem" or
        // "crimson_hyphae" would pass every earlier test, be caught by the "crimson" test and
        // return "netherrack".
        put("crimson_hyphae", "stem"); put("warped_hyphae", "stem");
        put("stripped_crimson_stem", "stem"); put("stripped_warped_stem", "stem");
        put("stripped_crimson_hyphae", "stem"); put("stripped_warped_hyphae", "stem");
        // Nether wood items use "nether_wood". The fallback tests "planks", "door", "fence",
        // "sign", "button", "_slab" and "_stairs" before it looks for "crimson" or "warped". So
        // ids such as crimson_planks, crimson_door or warped_stairs would otherwise come back as
        // "wood".
        put("crimson_planks", "nether_wood"); put("warped_planks", "nether_wood");
        put("crimson_fence", "nether_wood"); put("warped_fence", "nether_wood");
        put("crimson_fence_gate", "nether_wood"); put("warped_fence_gate", "nether_wood");
        put("crimson_door", "nether_wood"); put("warped_door", "nether_wood");
        put("crimson_trapdoor", "nether_wood"); put("warped_trapdoor", "nether_wood");
        put("crimson_slab", "nether_wood"); put("warped_slab", "nether_wood");
        put("crimson_stairs", "nether_wood"); put("warped_stairs", "nether_wood");
        put("crimson_button", "nether_wood"); put("warped_button", "nether_wood");
        put("crimson_pressure_plate", "nether_wood"); put("warped_pressure_plate", "nether_wood");
        put("crimson_standing_sign", "nether_wood"); put("crimson_wall_sign", "nether_wood");
        put("warped_standing_sign", "nether_wood"); put("warped_wall_sign", "nether_wood");

        // Wood Functional Blocks & Furniture
        put("bookshelf", "wood"); put("crafting_table", "wood"); put("barrel", "wood");
        // These wooden workstations and containers carry no wood substring in their names. Each
        // one needs an entry here to get "wood" instead of the default "stone".
        put("smithing_table", "wood"); put("cartography_table", "wood");
        put("fletching_table", "wood"); put("loom", "wood"); put("lectern", "wood");
        put("composter", "wood"); put("bee_nest", "wood"); put("beehive", "wood");
        put("chiseled_bookshelf", "chiseled_bookshelf");

        // Natural Blocks, Flowers, Plants
        put("grass", "grass"); put("mycelium", "grass"); put("grass_path", "grass");
        // podzol sounds like gravel, as dirt does. Its name matches no substring test, so without
        // the entry it would return "stone".
        put("podzol", "gravel"); put("short_grass", "grass"); put("fern", "grass");
        put("large_fern", "grass"); put("tall_grass", "grass");
        put("oak_leaves", "grass"); put("birch_leaves", "grass"); put("jungle_leaves", "grass");
        put("spruce_leaves", "grass"); put("acacia_leaves", "grass"); put("dark_oak_leaves", "grass");
        // Azalea and cherry leaves override the "leaves" test, which would return "grass" for
        // them. The other leaves listed here map to the same "grass" that test would already give.
        put("mangrove_leaves", "grass"); put("azalea_leaves", "azalea_leaves");
        put("azalea_leaves_flowered", "azalea_leaves"); put("cherry_leaves", "cherry_leaves");
        put("pale_oak_leaves", "grass"); 
        // Vine ids match no substring test, so these entries alone give them "vines". cave_vines
        // gets a category of its own.
        put("vine", "vines"); put("weeping_vines", "vines"); put("twisting_vines", "vines");
        put("cave_vines", "cave_vines");
        put("yellow_flower", "grass"); put("dandelion", "grass"); put("poppy", "grass");
        put("blue_orchid", "grass"); put("allium", "grass"); put("azure_bluet", "grass");
        put("red_tulip", "grass"); put("orange_tulip", "grass"); put("white_tulip", "grass");
        put("pink_tulip", "grass"); put("oxeye_daisy", "grass"); put("cornflower", "grass");
        put("lily_of_the_valley", "grass"); put("wither_rose", "grass");
        put("brown_mushroom", "grass"); put("red_mushroom", "grass");
        // Fungi map to "fungus". Without these entries the "crimson"/"warped" test would return
        // "netherrack" for them.
        put("crimson_fungus", "fungus"); put("warped_fungus", "fungus");
        put("deadbush", "grass"); put("wheat", "grass"); put("reeds", "grass");
        put("kelp", "grass"); put("seagrass", "grass"); put("waterlily", "grass");
        put("carrots", "grass"); put("potatoes", "grass"); put("beetroot", "wood");
        put("hay_block", "grass");
        // nether_wart and both wart blocks use "nether_wart". The "nether" or "warped" test would
        // otherwise give them "netherrack".
        put("nether_wart", "nether_wart"); put("nether_wart_block", "nether_wart");
        put("warped_wart_block", "nether_wart");
        put("sweet_berry_bush", "sweet_berry_bush");
        put("pink_petals", "pink_petals");
        put("sunflower", "grass"); put("lilac", "grass");
        put("rose_bush", "grass"); put("peony", "grass");

        // New Plant Blocks
        put("moss_carpet", "moss_carpet");
        put("pale_moss_carpet", "moss_carpet");
        put("hanging_roots", "hanging_roots");
        put("big_dripleaf", "big_dripleaf");
        // The small dripleaf shares the big dripleaf's sound category. BLOCKSHAPE_MAP gives it a
        // separate small_dripleaf shape.
        put("small_dripleaf_block", "big_dripleaf"); 
        put("spore_blossom", "spore_blossom");
        put("azalea", "azalea");
        put("flowering_azalea", "azalea");
        put("glow_lichen", "glow_lichen");
        put("sculk_vein", "sculk_vein");
        put("resin_clump", "resin");
        put("open_eyeblossom", "eyeblossom");
        put("closed_eyeblossom", "eyeblossom");
        put("nether_sprouts", "nether_sprouts");
        // The roots use "roots". Without these entries the "crimson"/"warped" test would return
        // "netherrack".
        put("crimson_roots", "roots"); put("warped_roots", "roots");
        
        put("cocoa", "wood");
        // chorus_flower would otherwise hit the "flower" test and return "grass". This entry keeps
        // it at "stone", matching chorus_plant.
        put("chorus_flower", "stone"); put("chorus_plant", "stone");
        put("bamboo", "bamboo"); put("bamboo_sapling", "bamboo_sapling");
        put("target", "grass");
        put("pale_hanging_moss", "pale_hanging_moss");

        // Sand, Gravel & Soil
        put("sand", "sand"); put("red_sand", "sand"); put("concretePowder", "sand");
        // dirt, farmland and clay sound like gravel. None of them matches a substring test, so
        // without these entries they would default to "stone".
        put("gravel", "gravel"); put("dirt", "gravel"); put("farmland", "gravel");
        put("clay", "gravel"); put("coarse_dirt", "gravel");
        put("dirt_with_roots", "dirt_with_roots");
        // soul_sand needs its own entry, because the "sand" test would otherwise return "sand".
        // soul_soil would otherwise fall to the default "stone".
        put("soul_sand", "soul_sand"); put("soul_soil", "soul_soil");

        // Ores - Stone
        put("gold_ore", "stone"); put("iron_ore", "stone"); put("coal_ore", "stone");
        // Ores stay "stone" even when the name contains a metal word. Without these entries,
        // "gold_ore" and "iron_ore" would hit the iron/gold test and return "metal". "copper_ore"
        // would hit the copper test and return "copper".
        put("lapis_ore", "stone"); put("diamond_ore", "stone"); put("redstone_ore", "stone");
        put("lit_redstone_ore", "stone"); put("emerald_ore", "stone"); put("copper_ore", "stone");

        // Ores - Deepslate
        put("deepslate_gold_ore", "deepslate"); put("deepslate_iron_ore", "deepslate");
        put("deepslate_coal_ore", "deepslate"); put("deepslate_lapis_ore", "deepslate");
        put("deepslate_diamond_ore", "deepslate"); put("deepslate_redstone_ore", "deepslate");
        put("lit_deepslate_redstone_ore", "deepslate"); put("deepslate_emerald_ore", "deepslate");
        put("deepslate_copper_ore", "deepslate");

        // Ores - Nether
        put("nether_gold_ore", "nether_gold_ore"); put("quartz_ore", "nether_gold_ore");

        // Metal Blocks
        put("gold_block", "metal"); put("iron_block", "metal");
        put("diamond_block", "metal"); put("emerald_block", "metal");
        // netherite_block gets its own category. The fallback would match "nether" and return
        // "netherrack".
        put("netherite_block", "netherite");

        // Rails
        put("golden_rail", "metal"); put("detector_rail", "metal");
        put("rail", "metal"); put("activator_rail", "metal");
        put("iron_door", "metal"); put("iron_trapdoor", "metal");
        // hopper and cauldron match no substring test, so these entries are what make them
        // "metal".
        put("iron_bars", "metal"); put("hopper", "metal"); put("cauldron", "metal");
        put("lava_cauldron", "stone");  // ← Lava Cauldron → Stone-Material
        put("observer", "metal");
        put("netherreactor", "metal");
        put("command_block", "metal"); put("repeating_command_block", "metal");
        put("chain_command_block", "metal");
        put("respawn_anchor", "metal");
        put("bell", "metal");
        put("sniffer_egg", "metal");  // ← Metal base

        // Anvils
        put("anvil", "anvil"); put("chipped_anvil", "anvil"); put("damaged_anvil", "anvil");

        // Glass & Light Sources
        put("glass", "glass"); put("glass_pane", "glass");
        put("white_stained_glass", "glass"); put("orange_stained_glass", "glass");
        put("magenta_stained_glass", "glass"); put("light_blue_stained_glass", "glass");
        put("yellow_stained_glass", "glass"); put("lime_stained_glass", "glass");
        put("pink_stained_glass", "glass"); put("gray_stained_glass", "glass");
        put("light_gray_stained_glass", "glass"); put("cyan_stained_glass", "glass");
        put("purple_stained_glass", "glass"); put("blue_stained_glass", "glass");
        put("brown_stained_glass", "glass"); put("green_stained_glass", "glass");
        put("red_stained_glass", "glass"); put("black_stained_glass", "glass");
        put("ice", "glass"); put("packed_ice", "glass"); put("blue_ice", "glass");
        put("frosted_ice", "glass");
        // glowstone sounds like glass. Without the entry it would reach the "stone" test and
        // return "stone".
        put("glowstone", "glass");
        // Both spellings of the sea lantern id map to "glass". Neither spelling matches a fallback
        // test, so each needs its own entry.
        put("sea_lantern", "glass"); put("sealantern", "glass");
        put("redstone_lamp", "glass"); put("lit_redstone_lamp", "glass");
        put("tinted_glass", "glass");
        // The portal blocks and the beacon match no substring test. These entries move them from
        // the default "stone" to "glass".
        put("end_portal_frame", "glass");
        put("portal", "glass");
        put("beacon", "glass");

        // Wool & Carpet
        put("white_wool", "cloth"); put("orange_wool", "cloth"); put("magenta_wool", "cloth");
        put("light_blue_wool", "cloth"); put("yellow_wool", "cloth"); put("lime_wool", "cloth");
        put("pink_wool", "cloth"); put("gray_wool", "cloth"); put("light_gray_wool", "cloth");
        put("cyan_wool", "cloth"); put("purple_wool", "cloth"); put("blue_wool", "cloth");
        put("brown_wool", "cloth"); put("green_wool", "cloth"); put("red_wool", "cloth");
        put("black_wool", "cloth");
        put("white_carpet", "cloth"); put("orange_carpet", "cloth"); put("magenta_carpet", "cloth");
        put("light_blue_carpet", "cloth"); put("yellow_carpet", "cloth"); put("lime_carpet", "cloth");
        put("pink_carpet", "cloth"); put("gray_carpet", "cloth"); put("light_gray_carpet", "cloth");
        put("cyan_carpet", "cloth"); put("purple_carpet", "cloth"); put("blue_carpet", "cloth");
        put("brown_carpet", "cloth"); put("green_carpet", "cloth"); put("red_carpet", "cloth");
        put("black_carpet", "cloth");

        // Soft & Cake
        put("cactus", "cloth");
        put("cake", "cloth"); put("candle_cake", "cloth");

        // Snow
        put("snow", "snow");
        put("snow_layer", "snow");
        // powder_snow shows why entries matter. Without one, the "powder" test, which runs before
        // the "snow" test, would return "sand".
        put("powder_snow", "powder_snow");

        // Copper Blocks
        put("copper_block", "copper"); put("exposed_copper", "copper");
        put("weathered_copper", "copper"); put("oxidized_copper", "copper");
        put("waxed_copper", "copper"); put("waxed_exposed_copper", "copper");
        put("waxed_weathered_copper", "copper"); put("waxed_oxidized_copper", "copper");
        put("cut_copper", "copper"); put("exposed_cut_copper", "copper");
        put("weathered_cut_copper", "copper"); put("oxidized_cut_copper", "copper");
        put("waxed_cut_copper", "copper"); put("waxed_exposed_cut_copper", "copper");
        put("waxed_weathered_cut_copper", "copper"); put("waxed_oxidized_cut_copper", "copper");
        // Only the plain cut copper stairs and slab are listed. Weathered or waxed stair ids, such
        // as "exposed_cut_copper_stairs", still reach "copper" through the copper test, because it
        // runs before the "_stairs" test.
        put("cut_copper_stairs", "copper"); put("cut_copper_slab", "copper");

        // Copper Functional Blocks
        put("lightning_rod", "copper");
        put("chiseled_copper", "copper");
        put("exposed_chiseled_copper", "copper");
        put("weathered_chiseled_copper", "copper");
        put("oxidized_chiseled_copper", "copper");
        put("waxed_chiseled_copper", "copper");
        put("waxed_exposed_chiseled_copper", "copper");
        put("waxed_weathered_chiseled_copper", "copper");
        put("waxed_oxidized_chiseled_copper", "copper");

        // Copper Grates & Bulbs
        put("copper_grate", "copper_grate");
        // Grates get their own category. The copper test would otherwise give every grate id plain
        // "copper".
        put("exposed_copper_grate", "copper_grate");
        put("weathered_copper_grate", "copper_grate");
        put("oxidized_copper_grate", "copper_grate");
        put("waxed_copper_grate", "copper_grate");
        put("waxed_exposed_copper_grate", "copper_grate");
        put("waxed_weathered_copper_grate", "copper_grate");
        put("waxed_oxidized_copper_grate", "copper_grate");
        
        // Bulbs get their own category, for the same reason as the grates.
        put("copper_bulb", "copper_bulb");
        put("exposed_copper_bulb", "copper_bulb");
        put("weathered_copper_bulb", "copper_bulb");
        put("oxidized_copper_bulb", "copper_bulb");
        put("waxed_copper_bulb", "copper_bulb");
        put("waxed_exposed_copper_bulb", "copper_bulb");
        put("waxed_weathered_copper_bulb", "copper_bulb");
        put("waxed_oxidized_copper_bulb", "copper_bulb");

        // Copper Doors/Trapdoors (Metallic)
        put("copper_door", "copper"); put("copper_trapdoor", "copper");

        // Raw Metals (Ore Block Costume)
        put("raw_copper_block", "stone");
        // Raw metal blocks sound like stone. Without these entries "raw_iron_block" and
        // "raw_gold_block" would hit the iron/gold test and return "metal", and "raw_copper_block"
        // would return "copper".
        put("raw_iron_block", "stone");
        put("raw_gold_block", "stone");

        // Misc & Special
        put("ladder", "ladder");
        put("lever", "lever");
        put("slime", "slime");
        put("mob_spawner", "mob_spawner");
        put("web", "web");
        put("sponge", "sponge");
        put("wet_sponge", "wet_sponge");
        // Both frame ids share the "itemframe" category. BLOCKSHAPE_MAP gives them two different
        // shapes.
        put("frame", "itemframe");
        put("glow_frame", "itemframe");
        put("sea_pickle", "slime");
        put("turtle_egg", "turtle_egg");
        put("scaffolding", "scaffolding");
        put("lantern", "lantern");
        // soul_lantern shares the lantern category. Neither lantern id matches a substring test.
        put("soul_lantern", "lantern");
        put("honey_block", "honey_block");
        put("chain", "chain");
        put("amethyst_cluster", "amethyst_cluster");
        // Each amethyst bud size gets its own sound category here. In BLOCKSHAPE_MAP all the buds
        // share the amethyst_cluster shape.
        put("large_amethyst_bud", "large_amethyst_bud");
        put("medium_amethyst_bud", "medium_amethyst_bud");
        put("small_amethyst_bud", "small_amethyst_bud");
        put("pointed_dripstone", "pointed_dripstone");
        put("candle", "candle");

        // Light Sources (Fire)
        put("soul_fire", "stone"); put("magma", "stone");
        // Torches, fires and campfires map to "wood", while soul_fire and magma map to "stone".
        // Without entries "redstone_torch" would reach the "stone" test, and the other ids would
        // match nothing and get the default "stone".
        put("fire", "wood"); put("torch", "wood"); put("redstone_torch", "wood");
        put("unlit_redstone_torch", "wood"); put("soul_torch", "wood");
        put("soul_campfire", "wood"); put("campfire", "wood");
        put("end_rod", "wood");

        // Sculk Blocks
        put("sculk_sensor", "sculk_sensor");
        // The calibrated sensor shares the plain sculk sensor's category. BLOCKSHAPE_MAP gives
        // both the same shape as well.
        put("calibrated_sculk_sensor", "sculk_sensor");
        put("sculk_catalyst", "sculk_catalyst");
        put("sculk_shrieker", "sculk_shrieker");

        // Froglights
        put("frog_spawn", "frog_spawn");
        // The three froglight colours share one "froglight" category.
        put("ochre_froglight", "froglight");
        put("verdant_froglight", "froglight");
        put("pearlescent_froglight", "froglight");

        put("ancient_debris", "ancient_debris");

        // New Nylium
        put("crimson_nylium", "nylium");
        // Nylium uses "nylium". Without these entries "crimson_nylium" and "warped_nylium" would
        // fall to the "crimson"/"warped" test and return "netherrack".
        put("warped_nylium", "nylium");

        // Utility & Special Blocks
        put("crafter", "stone");
        // Only the undyed shulker box is listed. Coloured box ids match no substring test and
        // reach the same "stone" through the default.
        put("undyed_shulker_box", "stone");
        put("structure_block", "stone");
        put("jigsaw", "stone");
        put("barrier", "stone");
        put("invisibleBedrock", "stone");
        put("structure_void", "stone");
        put("movingBlock", "stone");
        // The end portal and end gateway match no substring test. These entries are what give them
        // "glass" instead of "stone".
        put("end_portal", "glass");
        put("end_gateway", "glass");
        put("bubble_column", "stone");

        // Interactive Blocks (Stone Costume)
        put("piston", "stone"); put("sticky_piston", "stone");
        // These blocks would also get "stone" from the fallback. Listing them gives an exact hit
        // before the substring scan runs.
        put("dispenser", "stone"); put("dropper", "stone");
        put("furnace", "stone"); put("lit_furnace", "stone");
        put("smoker", "stone"); put("lit_smoker", "stone");
        put("blast_furnace", "stone"); put("lit_blast_furnace", "stone");
        put("brewing_stand", "stone"); put("enchanting_table", "stone");
        put("stonecutter", "stone"); put("stonecutter_block", "stone");
        put("grindstone", "stone");

        // Heads (Stone Costume)
        put("skeleton_skull", "stone"); put("wither_skeleton_skull", "stone");
        // Skulls and heads all map to "stone", the same value their names would reach through the
        // default.
        put("zombie_head", "stone"); put("player_head", "stone");
        put("creeper_head", "stone"); put("dragon_head", "stone");
        put("piglin_head", "stone");

        // Namespace Control (Stone Costume - Dummy Blocks)
        put("allow", "stone");
        // These ids map to "stone", the same value the default would give.
        put("deny", "stone");
        put("border_block", "stone");
    }};

    /**
     * Texture layout for each block id. It has exactly two values: "all" means one texture on all
     * six faces, and "updown" means the top and bottom differ from the sides. Its keys use their
     * own spellings; this map has "grass" where BLOCKSHAPE_MAP lists "grass_block". Nothing in
     * this class wraps the map, so a direct get returns null for any unlisted id, with no
     * namespace stripping, lowercasing or default.
     */
    public static final Map<String, String> ISOTROPIC_MAP = new HashMap<String, String>() {{
        // All 6 faces same texture
        put("dirt", "all");
        // Each id in this group gets one texture on every face. The same id can appear in
        // SOUND_MAP and BLOCKSHAPE_MAP with unrelated values.
        put("coarse_dirt", "all");
        put("clay", "all");
        put("obsidian", "all");
        put("crying_obsidian", "all");
        put("glowingobsidian", "all");
        put("netherrack", "all");
        put("magma", "all");
        put("glowstone", "all");
        put("sponge", "all");
        put("wet_sponge", "all");
        put("hardened_clay", "all");

        // Top/Bottom differ from sides
        put("grass", "updown");
        // Every id from here to the end of the map is marked "updown". Sandstone variants are
        // listed one by one, because keys match only exact strings.
        put("mycelium", "updown");
        put("podzol", "updown");
        put("grass_path", "updown");
        put("sandstone", "updown");
        put("red_sandstone", "updown");
        put("chiseled_sandstone", "updown");
        put("cut_sandstone", "updown");
        put("smooth_sandstone", "updown");
        put("chiseled_red_sandstone", "updown");
        put("cut_red_sandstone", "updown");
        put("smooth_red_sandstone", "updown");
    }};

    /**
     * Shape name for each block id. Most full cubes map to "block". Other values group ids that
     * share geometry, such as "stairs", "block_half", "door", "fence", "tree" and "cross_texture",
     * and some ids map to a shape of their own name. The key set differs from SOUND_MAP:
     * "grass_block" is listed here, while getSoundForBlock resolves it only through its "grass"
     * substring test. A direct get returns null for an unlisted id, and nothing here strips a
     * namespace or lowercases the id first.
     */
    public static final Map<String, String> BLOCKSHAPE_MAP = new HashMap<String, String>() {{
        // Standard blocks -> "block"
        put("stone", "block");
        put("granite", "block");
        put("polished_granite", "block");
        put("diorite", "block");
        put("polished_diorite", "block");
        put("andesite", "block");
        put("polished_andesite", "block");
        put("grass_block", "block");
        put("dirt", "block");
        put("coarse_dirt", "block");
        put("podzol", "block");
        put("cobblestone", "block");
        put("oak_planks", "block");
        put("spruce_planks", "block");
        put("birch_planks", "block");
        put("jungle_planks", "block");
        put("acacia_planks", "block");
        put("dark_oak_planks", "block");
        put("mangrove_planks", "block");
        put("cherry_planks", "block");
        put("bamboo_planks", "block");
        put("bamboo_mosaic", "block");
        put("bedrock", "block");
        put("sand", "block");
        put("red_sand", "block");
        put("gravel", "block");
        put("gold_ore", "block");
        put("iron_ore", "block");
        put("coal_ore", "block");
        put("nether_gold_ore", "block");
        put("oak_leaves", "block");
        put("spruce_leaves", "block");
        put("birch_leaves", "block");
        put("jungle_leaves", "block");
        put("acacia_leaves", "block");
        put("dark_oak_leaves", "block");
        put("mangrove_leaves", "block");
        put("cherry_leaves", "block");
        put("azalea_leaves", "block");
        put("azalea_leaves_flowered", "block");
        put("sponge", "block");
        put("wet_sponge", "block");
        put("glass", "block");
        put("lapis_ore", "block");
        put("lapis_block", "block");
        put("sandstone", "block");
        put("chiseled_sandstone", "block");
        put("cut_sandstone", "block");
        put("smooth_sandstone", "block");
        put("note_block", "block");
        put("gold_block", "block");
        put("iron_block", "block");
        put("bricks", "block");
        put("tnt", "block");
        put("bookshelf", "block");
        put("mossy_cobblestone", "block");
        put("obsidian", "block");
        put("diamond_ore", "block");
        put("diamond_block", "block");
        put("crafting_table", "block");
        put("farmland", "block");
        put("redstone_ore", "block");
        put("lit_redstone_ore", "block");
        put("snow", "block");
        put("ice", "block");
        put("snow_block", "block");
        put("clay", "block");
        put("jukebox", "block");
        put("netherrack", "block");
        put("soul_sand", "block");
        put("glowstone", "block");
        // Stained glass
        put("white_stained_glass", "block");
        put("orange_stained_glass", "block");
        put("magenta_stained_glass", "block");
        put("light_blue_stained_glass", "block");
        put("yellow_stained_glass", "block");
        put("lime_stained_glass", "block");
        put("pink_stained_glass", "block");
        put("gray_stained_glass", "block");
        put("light_gray_stained_glass", "block");
        put("cyan_stained_glass", "block");
        put("purple_stained_glass", "block");
        put("blue_stained_glass", "block");
        put("brown_stained_glass", "block");
        put("green_stained_glass", "block");
        put("red_stained_glass", "block");
        put("black_stained_glass", "block");
        // Stone bricks & variants
        put("infested_stone", "block");
        put("infested_cobblestone", "block");
        put("infested_stone_bricks", "block");
        put("infested_mossy_stone_bricks", "block");
        put("infested_cracked_stone_bricks", "block");
        put("infested_chiseled_stone_bricks", "block");
        put("stone_bricks", "block");
        put("mossy_stone_bricks", "block");
        put("cracked_stone_bricks", "block");
        put("chiseled_stone_bricks", "block");
        // Mushrooms & fungi
        put("brown_mushroom_block", "block");
        put("red_mushroom_block", "block");
        put("mushroom_stem", "block");
        put("melon", "block");
        put("mycelium", "block");
        // Nether, End, redstone and quartz blocks
        put("nether_bricks", "block");
        put("end_stone", "block");
        put("redstone_lamp", "block");
        put("lit_redstone_lamp", "block");
        put("emerald_ore", "block");
        put("emerald_block", "block");
        put("redstone_block", "block");
        put("nether_quartz_ore", "block");
        put("quartz_block", "block");
        put("chiseled_quartz_block", "block");
        // Stained terracotta
        put("white_terracotta", "terracotta");
        put("orange_terracotta", "terracotta");
        put("magenta_terracotta", "terracotta");
        put("light_blue_terracotta", "terracotta");
        put("yellow_terracotta", "terracotta");
        put("lime_terracotta", "terracotta");
        put("pink_terracotta", "terracotta");
        put("gray_terracotta", "terracotta");
        put("light_gray_terracotta", "terracotta");
        put("cyan_terracotta", "terracotta");
        put("purple_terracotta", "terracotta");
        put("blue_terracotta", "terracotta");
        put("brown_terracotta", "terracotta");
        put("green_terracotta", "terracotta");
        put("red_terracotta", "terracotta");
        put("black_terracotta", "terracotta");
        // Plain terracotta shares the "terracotta" shape with the stained colours rather than
        // using "block".
        put("terracotta", "terracotta");
        put("coal_block", "block");
        put("packed_ice", "block");
        // Hay bale uses the log shape
        put("hay_block", "tree");
        put("red_sandstone", "block");
        put("chiseled_red_sandstone", "block");
        put("cut_red_sandstone", "block");
        put("smooth_red_sandstone", "block");
        // The key here is "slime_block", while SOUND_MAP uses "slime". Each map matches only its
        // own spelling.
        put("slime_block", "slime_block");
        put("prismarine", "block");
        put("prismarine_bricks", "block");
        put("dark_prismarine", "block");
        put("sea_lantern", "block");
        put("chiseled_nether_bricks", "block");
        put("cracked_nether_bricks", "block");
        put("quartz_bricks", "block");
        // Amethyst
        put("amethyst_block", "block");
        put("budding_amethyst", "block");
        // Tuff
        put("tuff", "block");
        // Calcite
        put("calcite", "block");
        // Tinted glass
        put("tinted_glass", "block");
        // Smooth basalt
        put("smooth_basalt", "block");
        // Deepslate
        put("cobbled_deepslate", "block");
        put("polished_deepslate", "block");
        put("deepslate_bricks", "block");
        put("deepslate_tiles", "block");
        put("chiseled_deepslate", "block");
        put("cracked_deepslate_bricks", "block");
        put("cracked_deepslate_tiles", "block");
        // Deepslate Ores (use block shape)
        put("deepslate_lapis_ore", "block");
        put("deepslate_iron_ore", "block");
        put("deepslate_gold_ore", "block");
        put("deepslate_redstone_ore", "block");
        put("deepslate_diamond_ore", "block");
        put("deepslate_coal_ore", "block");
        put("deepslate_emerald_ore", "block");
        put("deepslate_copper_ore", "block");
        // Copper ore
        put("copper_ore", "block");
        // Copper blocks & variants
        put("copper_block", "block");
        put("exposed_copper", "block");
        put("weathered_copper", "block");
        put("oxidized_copper", "block");
        put("waxed_copper", "block");
        put("waxed_exposed_copper", "block");
        put("waxed_weathered_copper", "block");
        put("waxed_oxidized_copper", "block");
        put("cut_copper", "block");
        put("exposed_cut_copper", "block");
        put("weathered_cut_copper", "block");
        put("oxidized_cut_copper", "block");
        put("waxed_cut_copper", "block");
        put("waxed_exposed_cut_copper", "block");
        put("waxed_weathered_cut_copper", "block");
        put("waxed_oxidized_cut_copper", "block");
        // Raw metal blocks
        put("raw_copper_block", "block");
        put("raw_iron_block", "block");
        put("raw_gold_block", "block");
        // Dripstone
        put("dripstone_block", "block");
        // Sculk blocks
        put("sculk", "block");
        // Moss
        put("moss_block", "block");
        // Froglights (use block shape for cubic)
        put("frog_spawn", "block");
        put("pearlescent_froglight", "block");
        put("verdant_froglight", "block");
        put("ochre_froglight", "block");
        // Mangrove blocks
        put("mud", "block");
        put("packed_mud", "block");
        put("mud_bricks", "block");
        put("mangrove_roots", "block");
        // New blocks
        put("reinforced_deepslate", "block");
        put("suspicious_sand", "block");
        put("suspicious_gravel", "block");
        put("decorated_pot", "block");
        put("heavy_core", "block");
        put("chiseled_copper", "block");
        put("exposed_chiseled_copper", "block");
        put("weathered_chiseled_copper", "block");
        put("oxidized_chiseled_copper", "block");
        put("waxed_chiseled_copper", "block");
        put("waxed_exposed_chiseled_copper", "block");
        put("waxed_weathered_chiseled_copper", "block");
        put("waxed_oxidized_chiseled_copper", "block");
        // Metallic grates & bulbs (use copper_grate/copper_bulb shape)
        put("copper_grate", "copper_grate");
        put("exposed_copper_grate", "copper_grate");
        put("weathered_copper_grate", "copper_grate");
        put("oxidized_copper_grate", "copper_grate");
        put("waxed_copper_grate", "copper_grate");
        put("waxed_exposed_copper_grate", "copper_grate");
        put("waxed_weathered_copper_grate", "copper_grate");
        put("waxed_oxidized_copper_grate", "copper_grate");
        put("copper_bulb", "copper_bulb");
        put("exposed_copper_bulb", "copper_bulb");
        put("weathered_copper_bulb", "copper_bulb");
        put("oxidized_copper_bulb", "copper_bulb");
        put("waxed_copper_bulb", "copper_bulb");
        put("waxed_exposed_copper_bulb", "copper_bulb");
        put("waxed_weathered_copper_bulb", "copper_bulb");
        put("waxed_oxidized_copper_bulb", "copper_bulb");
        // Tuff variants
        put("tuff_bricks", "block");
        put("chiseled_tuff", "block");
        put("chiseled_tuff_bricks", "block");
        put("polished_tuff", "block");
        // New mineral blocks
        put("chiseled_resin_bricks", "block");
        put("resin_block", "block");
        put("resin_bricks", "block");
        put("resin_clump", "resin_clump");
        put("sulfur_block", "block");
        put("sulfur_bricks", "block");
        put("chiseled_sulfur", "block");
        put("polished_sulfur", "block");
        // Sulfur follows the same pattern as the other stone sets. The stairs map to "stairs", the
        // slab to "block_half" and the wall to "cobblestone_wall".
        put("sulfur_stairs", "stairs");
        put("sulfur_slab", "block_half");
        put("sulfur_wall", "cobblestone_wall");
        put("sulfur_spike", "pointed_dripstone");  // Special shape like dripstone
        put("cinnabar", "block");
        put("cinnabar_bricks", "block");
        put("chiseled_cinnabar", "block");
        put("polished_cinnabar", "block");
        put("cinnabar_stairs", "stairs");
        put("cinnabar_slab", "block_half");
        put("cinnabar_wall", "cobblestone_wall");
        put("polished_cinnabar_stairs", "stairs");
        put("polished_cinnabar_slab", "block_half");
        put("polished_cinnabar_wall", "cobblestone_wall");
        // The polished double slab goes back to a full "block", unlike the single slab above it.
        put("polished_cinnabar_double_slab", "block");

        // Pale Oak
        put("pale_oak_log", "tree");
        // Pale oak logs and wood use the "tree" shape, like the other log and wood ids further
        // down.
        put("stripped_pale_oak_log", "tree");
        put("pale_oak_wood", "tree");
        put("stripped_pale_oak_wood", "tree");
        put("pale_oak_planks", "block");
        put("pale_oak_stairs", "stairs");
        put("pale_oak_slab", "block_half");
        put("pale_oak_fence", "fence");
        put("pale_oak_fence_gate", "fence_gate");
        put("pale_oak_door", "door");
        put("pale_oak_trapdoor", "trapdoor");
        // The pressure plate and the button use "block_half", the same shape as the slab.
        put("pale_oak_pressure_plate", "block_half");
        put("pale_oak_button", "block_half");
        // All four pale oak sign forms, standing, wall, hanging and wall-hanging, share the one
        // "sign" shape.
        put("pale_oak_sign", "sign");
        put("pale_oak_wall_sign", "sign");
        put("pale_oak_hanging_sign", "sign");
        put("pale_oak_wall_hanging_sign", "sign");
        put("pale_oak_leaves", "block");
        // The sapling is drawn like the flowers, with "cross_texture".
        put("pale_oak_sapling", "cross_texture");
        
        // New plants
        put("pale_moss_block", "block");
        put("pale_moss_carpet", "moss_carpet");
        // pale_hanging_moss maps to the value "hanging_roots", while the hanging_roots key itself
        // maps to "vine".
        put("pale_hanging_moss", "hanging_roots");
        // creaking_heart uses the log-style "tree" shape.
        put("creaking_heart", "tree");
        
        // New flowers
        put("open_eyeblossom", "cross_texture");
        put("closed_eyeblossom", "cross_texture");
        
        // Flowers and small plants
        put("yellow_flower", "cross_texture");
        put("dandelion", "cross_texture");
        put("poppy", "cross_texture");
        put("blue_orchid", "cross_texture");
        put("allium", "cross_texture");
        put("azure_bluet", "cross_texture");
        put("red_tulip", "cross_texture");
        put("orange_tulip", "cross_texture");
        put("white_tulip", "cross_texture");
        put("pink_tulip", "cross_texture");
        put("oxeye_daisy", "cross_texture");
        put("cornflower", "cross_texture");
        put("lily_of_the_valley", "cross_texture");
        put("wither_rose", "cross_texture");
        put("brown_mushroom", "cross_texture");
        put("red_mushroom", "cross_texture");
        put("crimson_fungus", "cross_texture");
        put("warped_fungus", "cross_texture");
        put("deadbush", "cross_texture");
        put("reeds", "cross_texture");
        put("short_grass", "cross_texture");
        put("fern", "cross_texture");
        
        // Crops
        put("wheat", "rows");
        // Crops share the "rows" shape. The sweet berry bush keeps a shape of its own.
        put("carrots", "rows");
        put("potatoes", "rows");
        put("beetroot", "rows");
        put("nether_wart", "rows");
        put("sweet_berry_bush", "sweet_berry_bush");
        
        // Other vegetation
        put("pink_petals", "pink_petals");
        put("spore_blossom", "spore_blossom");
        put("big_dripleaf", "big_dripleaf");
        // The small dripleaf gets a "small_dripleaf" shape here, although SOUND_MAP files it under
        // big_dripleaf.
        put("small_dripleaf_block", "small_dripleaf");
        
        // Torches, fire, fluids, redstone wire, stems, doors, ladders and rails
        put("torch", "torch");
        put("redstone_torch", "torch");
        put("unlit_redstone_torch", "torch");
        put("soul_torch", "torch");
        put("fire", "fire");
        put("soul_fire", "fire");
        put("water", "water");
        put("flowing_water", "water");
        // Both lava ids reuse the "water" shape, so still and flowing fluids share one value.
        put("lava", "water");
        put("flowing_lava", "water");
        // Redstone wire is keyed to the "red_dust" shape.
        put("redstone_wire", "red_dust");
        put("pumpkin_stem", "stem");
        put("melon_stem", "stem");
        put("wooden_door", "door");
        put("iron_door", "door");
        put("spruce_door", "door");
        put("birch_door", "door");
        put("jungle_door", "door");
        put("acacia_door", "door");
        put("dark_oak_door", "door");
        put("mangrove_door", "door");
        put("cherry_door", "door");
        put("bamboo_door", "door");
        // Crimson/warped doors
        put("crimson_door", "door");
        put("warped_door", "door");
        // Copper doors
        put("copper_door", "door");
        put("exposed_copper_door", "door");
        put("weathered_copper_door", "door");
        put("oxidized_copper_door", "door");
        put("waxed_copper_door", "door");
        put("waxed_exposed_copper_door", "door");
        put("waxed_weathered_copper_door", "door");
        put("waxed_oxidized_copper_door", "door");
        put("ladder", "ladder");
        put("rail", "rail");
        put("golden_rail", "rail");
        put("detector_rail", "rail");
        put("activator_rail", "rail");
        
        // Stairs
        put("oak_stairs", "stairs");
        put("spruce_stairs", "stairs");
        put("birch_stairs", "stairs");
        put("jungle_stairs", "stairs");
        put("acacia_stairs", "stairs");
        put("dark_oak_stairs", "stairs");
        put("mangrove_stairs", "stairs");
        put("cherry_stairs", "stairs");
        put("bamboo_stairs", "stairs");
        put("bamboo_mosaic_stairs", "stairs");
        put("stone_stairs", "stairs");
        put("cobblestone_stairs", "stairs");
        put("brick_stairs", "stairs");
        put("stone_brick_stairs", "stairs");
        put("mossy_stone_brick_stairs", "stairs");
        put("nether_brick_stairs", "stairs");
        put("red_nether_brick_stairs", "stairs");
        put("sandstone_stairs", "stairs");
        put("red_sandstone_stairs", "stairs");
        put("smooth_sandstone_stairs", "stairs");
        put("smooth_red_sandstone_stairs", "stairs");
        put("quartz_stairs", "stairs");
        put("purpur_stairs", "stairs");
        put("prismarine_stairs", "stairs");
        put("dark_prismarine_stairs", "stairs");
        put("prismarine_brick_stairs", "stairs");
        put("end_brick_stairs", "stairs");
        put("granite_stairs", "stairs");
        put("polished_granite_stairs", "stairs");
        put("diorite_stairs", "stairs");
        put("polished_diorite_stairs", "stairs");
        put("andesite_stairs", "stairs");
        put("polished_andesite_stairs", "stairs");
        put("smooth_quartz_stairs", "stairs");
        // normal_stone_stairs and stone_stairs are separate keys that both map to "stairs".
        put("normal_stone_stairs", "stairs");
        put("mossy_cobblestone_stairs", "stairs");
        // Deepslate stairs (use stairs shape)
        put("cobbled_deepslate_stairs", "stairs");
        put("polished_deepslate_stairs", "stairs");
        put("deepslate_brick_stairs", "stairs");
        put("deepslate_tile_stairs", "stairs");
        // Tuff stairs (use stairs shape)
        put("tuff_stairs", "stairs");
        put("polished_tuff_stairs", "stairs");
        put("tuff_brick_stairs", "stairs");
        // Mud stairs
        put("mud_brick_stairs", "stairs");
        // Copper stairs
        put("cut_copper_stairs", "stairs");
        put("exposed_cut_copper_stairs", "stairs");
        put("weathered_cut_copper_stairs", "stairs");
        put("oxidized_cut_copper_stairs", "stairs");
        put("waxed_cut_copper_stairs", "stairs");
        put("waxed_exposed_cut_copper_stairs", "stairs");
        put("waxed_weathered_cut_copper_stairs", "stairs");
        put("waxed_oxidized_cut_copper_stairs", "stairs");
        // Resin stairs
        put("resin_brick_stairs", "stairs");
        
        // Fences
        put("oak_fence", "fence");
        put("spruce_fence", "fence");
        put("birch_fence", "fence");
        put("jungle_fence", "fence");
        put("acacia_fence", "fence");
        put("dark_oak_fence", "fence");
        put("mangrove_fence", "fence");
        put("cherry_fence", "fence");
        put("bamboo_fence", "fence");
        put("nether_brick_fence", "fence");
        // Crimson/warped fences
        put("crimson_fence", "fence");
        put("warped_fence", "fence");
        
        // Other blocks
        put("lever", "lever");
        put("cactus", "cactus");
        put("bed", "bed");
        // Repeaters and comparators share "diode" in both the powered and the unpowered state.
        put("unpowered_repeater", "diode");
        put("powered_repeater", "diode");
        put("unpowered_comparator", "diode");
        put("powered_comparator", "diode");
        // iron_bars uses the "iron_fence" shape, while glass panes use "double_side_fence".
        put("iron_bars", "iron_fence");
        put("vine", "vine");
        put("weeping_vines", "vine");
        put("twisting_vines", "vine");
        put("cave_vines", "vine");
        // Both berry-bearing cave vine ids share the plain "vine" shape.
        put("cave_vines_body_with_berries", "vine");
        put("cave_vines_head_with_berries", "vine");
        // hanging_roots is grouped with the vines here, while SOUND_MAP gives it its own category.
        put("hanging_roots", "vine");
        
        // Fence gates
        put("fence_gate", "fence_gate");
        // The other wood types use prefixed keys. The bare "fence_gate" key stands alone in this
        // group.
        put("spruce_fence_gate", "fence_gate");
        put("birch_fence_gate", "fence_gate");
        put("jungle_fence_gate", "fence_gate");
        put("dark_oak_fence_gate", "fence_gate");
        put("acacia_fence_gate", "fence_gate");
        put("mangrove_fence_gate", "fence_gate");
        put("cherry_fence_gate", "fence_gate");
        put("bamboo_fence_gate", "fence_gate");
        // Crimson/warped fence gates
        put("crimson_fence_gate", "fence_gate");
        put("warped_fence_gate", "fence_gate");
        
        // Chests
        put("chest", "chest");
        put("trapped_chest", "chest");
        // The ender chest shares the "chest" shape with the two ordinary chests.
        put("ender_chest", "chest");
        
        // Other special blocks
        put("waterlily", "lilypad");
        put("brewing_stand", "brewing_stand");
        put("end_portal_frame", "portal_frame");
        put("cocoa", "cocoa");
        
        // Wood types (log textures)
        put("oak_log", "tree");
        put("spruce_log", "tree");
        put("birch_log", "tree");
        put("jungle_log", "tree");
        put("acacia_log", "tree");
        put("dark_oak_log", "tree");
        put("mangrove_log", "tree");
        put("cherry_log", "tree");
        put("crimson_stem", "tree"); // Nether wood type
        put("warped_stem", "tree"); // Nether wood type
        // Stripped variants
        put("stripped_oak_log", "tree");
        put("stripped_spruce_log", "tree");
        put("stripped_birch_log", "tree");
        put("stripped_jungle_log", "tree");
        put("stripped_acacia_log", "tree");
        put("stripped_dark_oak_log", "tree");
        put("stripped_mangrove_log", "tree");
        put("stripped_cherry_log", "tree");
        // Stripped nether stems keep the "tree" shape, like their unstripped forms.
        put("stripped_crimson_stem", "tree");
        put("stripped_warped_stem", "tree");
        // Wood (log-style texture on all faces)
        put("oak_wood", "tree");
        put("spruce_wood", "tree");
        put("birch_wood", "tree");
        put("jungle_wood", "tree");
        put("acacia_wood", "tree");
        put("dark_oak_wood", "tree");
        put("mangrove_wood", "tree");
        put("cherry_wood", "tree");
        put("crimson_hyphae", "tree");
        put("warped_hyphae", "tree");
        // Bamboo
        put("bamboo_block", "tree");
        put("stripped_bamboo_block", "tree");
        // Mangrove special
        put("muddy_mangrove_roots", "tree");
        // Deepslate pillars
        put("deepslate", "tree");
        // infested_deepslate shares the pillar-style "tree" shape with plain deepslate.
        put("infested_deepslate", "tree");
        // Quartz pillar
        put("quartz_pillar", "tree");
        
        // Walls
        put("cobblestone_wall", "cobblestone_wall");
        put("mossy_cobblestone_wall", "cobblestone_wall");
        put("granite_wall", "cobblestone_wall");
        put("diorite_wall", "cobblestone_wall");
        put("andesite_wall", "cobblestone_wall");
        put("sandstone_wall", "cobblestone_wall");
        put("brick_wall", "cobblestone_wall");
        put("stone_brick_wall", "cobblestone_wall");
        put("mossy_stone_brick_wall", "cobblestone_wall");
        put("nether_brick_wall", "cobblestone_wall");
        put("end_stone_brick_wall", "cobblestone_wall");
        put("prismarine_wall", "cobblestone_wall");
        put("red_sandstone_wall", "cobblestone_wall");
        put("red_nether_brick_wall", "cobblestone_wall");
        put("blackstone_wall", "cobblestone_wall");
        put("polished_blackstone_wall", "cobblestone_wall");
        put("polished_blackstone_brick_wall", "cobblestone_wall");
        // Deepslate walls
        put("cobbled_deepslate_wall", "cobblestone_wall");
        put("polished_deepslate_wall", "cobblestone_wall");
        put("deepslate_brick_wall", "cobblestone_wall");
        put("deepslate_tile_wall", "cobblestone_wall");
        // Tuff walls
        put("tuff_wall", "cobblestone_wall");
        put("polished_tuff_wall", "cobblestone_wall");
        put("tuff_brick_wall", "cobblestone_wall");
        // Mud wall
        put("mud_brick_wall", "cobblestone_wall");
        // Resin wall
        put("resin_brick_wall", "cobblestone_wall");
        
        // Double plants
        put("sunflower", "double_plant");
        put("lilac", "double_plant");
        put("tall_grass", "double_plant");
        put("large_fern", "double_plant");
        put("rose_bush", "double_plant");
        put("peony", "double_plant");
        
        // Other flowers
        put("flower_pot", "flower_pot");
        
        // Anvils
        put("anvil", "anvil");
        put("chipped_anvil", "anvil");
        put("damaged_anvil", "anvil");
        // deprecated_anvil is mapped to the same "anvil" shape as the three damage stages.
        put("deprecated_anvil", "anvil");
        
        put("dragon_egg", "dragon_egg");
        put("structure_void", "structure_void");
        // Enchanting table
        put("enchanting_table", "block_half");
        // Snow layer
        put("snow_layer", "top_snow");
        // Tripwire
        put("tripWire", "tripwire");
        put("tripwire_hook", "tripwire_hook");
        // Cauldron types
        put("cauldron", "cauldron");
        // Every cauldron fill state shares the one "cauldron" shape.
        put("lava_cauldron", "cauldron");
        put("water_cauldron", "cauldron");
        put("powder_snow_cauldron", "cauldron");
        put("hopper", "hopper");
        put("piston", "piston");
        put("sticky_piston", "piston");
        put("beacon", "beacon");
        put("chorus_plant", "chorus_plant");
        put("chorus_flower", "chorus_flower");
        put("end_portal", "end_portal");
        // The end gateway reuses the "end_portal" shape.
        put("end_gateway", "end_portal");
        put("end_rod", "end_rod");
        put("skeleton_skull", "skull");
        put("wither_skeleton_skull", "skull");
        put("zombie_head", "skull");
        put("player_head", "skull");
        put("creeper_head", "skull");
        put("dragon_head", "skull");
        put("piglin_head", "skull");
        // These blocks share the "facing_block" shape value, from workstations and furnaces to
        // pumpkins, lanterns and campfires. The lit furnace, smoker and blast furnace ids are
        // listed next to their unlit forms.
        put("observer", "facing_block");
        put("barrel", "facing_block");
        put("loom", "facing_block");
        put("jigsaw", "facing_block");
        put("fletching_table", "facing_block");
        put("cartography_table", "facing_block");
        put("smithing_table", "facing_block");
        put("blast_furnace", "facing_block");
        put("lit_blast_furnace", "facing_block");
        put("smoker", "facing_block");
        put("lit_smoker", "facing_block");
        put("grindstone", "facing_block");
        put("stonecutter", "facing_block");
        put("stonecutter_block", "facing_block");
        put("lectern", "facing_block");
        put("bell", "facing_block");
        put("campfire", "facing_block");
        put("soul_campfire", "facing_block");
        put("lantern", "facing_block");
        put("soul_lantern", "facing_block");
        put("composter", "facing_block");
        put("bee_nest", "facing_block");
        put("beehive", "facing_block");
        put("furnace", "facing_block");
        put("lit_furnace", "facing_block");
        put("dispenser", "facing_block");
        put("dropper", "facing_block");
        put("pumpkin", "facing_block");
        put("carved_pumpkin", "facing_block");
        put("jack_o_lantern", "facing_block");
        put("crafter", "facing_block");
        
        // Command blocks
        put("command_block", "command_block");
        // All three command block kinds share the "command_block" shape.
        put("repeating_command_block", "command_block");
        put("chain_command_block", "command_block");
        // Glass panes
        put("glass_pane", "double_side_fence");
        // Every stained pane maps to "double_side_fence", the same as the plain glass_pane key.
        put("white_stained_glass_pane", "double_side_fence");
        put("orange_stained_glass_pane", "double_side_fence");
        put("magenta_stained_glass_pane", "double_side_fence");
        put("light_blue_stained_glass_pane", "double_side_fence");
        put("yellow_stained_glass_pane", "double_side_fence");
        put("lime_stained_glass_pane", "double_side_fence");
        put("pink_stained_glass_pane", "double_side_fence");
        put("gray_stained_glass_pane", "double_side_fence");
        put("light_gray_stained_glass_pane", "double_side_fence");
        put("cyan_stained_glass_pane", "double_side_fence");
        put("purple_stained_glass_pane", "double_side_fence");
        put("blue_stained_glass_pane", "double_side_fence");
        put("brown_stained_glass_pane", "double_side_fence");
        put("green_stained_glass_pane", "double_side_fence");
        put("red_stained_glass_pane", "double_side_fence");
        put("black_stained_glass_pane", "double_side_fence");
        // Frames
        put("frame", "frame");
        // glow_frame gets its own shape, separate from frame, although SOUND_MAP gives both the
        // "itemframe" category.
        put("glow_frame", "glow_frame");
        // The undyed box and all sixteen dyed boxes share the "shulker_box" shape.
        put("undyed_shulker_box", "shulker_box");
        put("white_shulker_box", "shulker_box");
        put("orange_shulker_box", "shulker_box");
        put("magenta_shulker_box", "shulker_box");
        put("light_blue_shulker_box", "shulker_box");
        put("yellow_shulker_box", "shulker_box");
        put("lime_shulker_box", "shulker_box");
        put("pink_shulker_box", "shulker_box");
        put("gray_shulker_box", "shulker_box");
        put("light_gray_shulker_box", "shulker_box");
        put("cyan_shulker_box", "shulker_box");
        put("purple_shulker_box", "shulker_box");
        put("blue_shulker_box", "shulker_box");
        put("brown_shulker_box", "shulker_box");
        put("green_shulker_box", "shulker_box");
        put("red_shulker_box", "shulker_box");
        put("black_shulker_box", "shulker_box");
        
        // Coral Fans
        put("tube_coral_fan", "coral_fan");
        // Live, dead and wall-mounted coral fans all map to "coral_fan".
        put("brain_coral_fan", "coral_fan");
        put("bubble_coral_fan", "coral_fan");
        put("fire_coral_fan", "coral_fan");
        put("horn_coral_fan", "coral_fan");
        put("dead_tube_coral_fan", "coral_fan");
        put("dead_brain_coral_fan", "coral_fan");
        put("dead_bubble_coral_fan", "coral_fan");
        put("dead_fire_coral_fan", "coral_fan");
        put("dead_horn_coral_fan", "coral_fan");
        put("tube_coral_wall_fan", "coral_fan");
        put("brain_coral_wall_fan", "coral_fan");
        put("bubble_coral_wall_fan", "coral_fan");
        put("fire_coral_wall_fan", "coral_fan");
        put("horn_coral_wall_fan", "coral_fan");
        put("dead_tube_coral_wall_fan", "coral_fan");
        put("dead_brain_coral_wall_fan", "coral_fan");
        put("dead_bubble_coral_wall_fan", "coral_fan");
        put("dead_fire_coral_wall_fan", "coral_fan");
        put("dead_horn_coral_wall_fan", "coral_fan");
        
        // Plants
        put("seagrass", "seagrass");
        put("kelp", "kelp");
        
        // Trapdoors
        put("trapdoor", "trapdoor");
        // Trapdoors of every material, iron included, share the "trapdoor" shape.
        put("acacia_trapdoor", "trapdoor");
        put("birch_trapdoor", "trapdoor");
        put("dark_oak_trapdoor", "trapdoor");
        put("jungle_trapdoor", "trapdoor");
        put("spruce_trapdoor", "trapdoor");
        put("iron_trapdoor", "trapdoor");
        put("mangrove_trapdoor", "trapdoor");
        put("cherry_trapdoor", "trapdoor");
        put("bamboo_trapdoor", "trapdoor");
        // Nether trapdoors
        put("crimson_trapdoor", "trapdoor");
        put("warped_trapdoor", "trapdoor");
        // Copper trapdoors
        put("copper_trapdoor", "trapdoor");
        put("exposed_copper_trapdoor", "trapdoor");
        put("weathered_copper_trapdoor", "trapdoor");
        put("oxidized_copper_trapdoor", "trapdoor");
        put("waxed_copper_trapdoor", "trapdoor");
        put("waxed_exposed_copper_trapdoor", "trapdoor");
        put("waxed_weathered_copper_trapdoor", "trapdoor");
        put("waxed_oxidized_copper_trapdoor", "trapdoor");
        
        // Underwater blocks
        put("sea_pickle", "sea_pickle");
        put("conduit", "conduit");
        put("turtle_egg", "turtle_egg");
        put("sniffer_egg", "turtle_egg"); // Shares the turtle egg shape
        put("bubble_column", "bubble_column");
        
        // Signs
        put("standing_sign", "sign");
        // Standing and wall signs of every wood share the "sign" shape. Keys follow the exact id
        // spelling, for example "darkoak" without an underscore.
        put("wall_sign", "sign");
        put("spruce_standing_sign", "sign");
        put("spruce_wall_sign", "sign");
        put("birch_standing_sign", "sign");
        put("birch_wall_sign", "sign");
        put("jungle_standing_sign", "sign");
        put("jungle_wall_sign", "sign");
        put("acacia_standing_sign", "sign");
        put("acacia_wall_sign", "sign");
        put("darkoak_standing_sign", "sign");
        put("darkoak_wall_sign", "sign");
        put("mangrove_standing_sign", "sign");
        put("mangrove_wall_sign", "sign");
        put("cherry_standing_sign", "sign");
        put("cherry_wall_sign", "sign");
        put("bamboo_standing_sign", "sign");
        put("bamboo_wall_sign", "sign");
        put("crimson_standing_sign", "sign");
        put("crimson_wall_sign", "sign");
        put("warped_standing_sign", "sign");
        put("warped_wall_sign", "sign");
        
        // Unique blocks
        put("bamboo", "bamboo");
        put("bamboo_sapling", "bamboo_sapling");
        put("scaffolding", "scaffolding");
        put("chain", "chain");
        put("sculk_sensor", "sculk_sensor");
        // The calibrated sensor shares the plain sculk sensor's shape.
        put("calibrated_sculk_sensor", "sculk_sensor");
        put("sculk_catalyst", "sculk_catalyst");
        put("sculk_shrieker", "sculk_shrieker");
        put("sculk_vein", "sculk_vein");
        put("azalea", "azalea");
        put("flowering_azalea", "azalea");
        put("glow_lichen", "glow_lichen");
        
        // Candles
        put("candle", "candle");
        // Every dyed candle maps to "candle", the same as the plain candle key.
        put("white_candle", "candle");
        put("orange_candle", "candle");
        put("magenta_candle", "candle");
        put("light_blue_candle", "candle");
        put("yellow_candle", "candle");
        put("lime_candle", "candle");
        put("pink_candle", "candle");
        put("gray_candle", "candle");
        put("light_gray_candle", "candle");
        put("cyan_candle", "candle");
        put("purple_candle", "candle");
        put("blue_candle", "candle");
        put("brown_candle", "candle");
        put("green_candle", "candle");
        put("red_candle", "candle");
        put("black_candle", "candle");
        
        // Cakes
        put("cake", "cake");
        // Plain cake, candle cake and every coloured candle cake share the "cake" shape.
        put("candle_cake", "cake");
        put("white_candle_cake", "cake");
        put("orange_candle_cake", "cake");
        put("magenta_candle_cake", "cake");
        put("light_blue_candle_cake", "cake");
        put("yellow_candle_cake", "cake");
        put("lime_candle_cake", "cake");
        put("pink_candle_cake", "cake");
        put("gray_candle_cake", "cake");
        put("light_gray_candle_cake", "cake");
        put("cyan_candle_cake", "cake");
        put("purple_candle_cake", "cake");
        put("blue_candle_cake", "cake");
        put("brown_candle_cake", "cake");
        put("green_candle_cake", "cake");
        put("red_candle_cake", "cake");
        put("black_candle_cake", "cake");
        
        // Amethyst
        put("amethyst_cluster", "amethyst_cluster");
        // All bud sizes share the cluster's shape, while SOUND_MAP gives each size its own
        // category.
        put("large_amethyst_bud", "amethyst_cluster");
        put("medium_amethyst_bud", "amethyst_cluster");
        put("small_amethyst_bud", "amethyst_cluster");
        
        // Dripstone
        put("pointed_dripstone", "pointed_dripstone");
        
        // Trial chambers
        put("trial_spawner", "trial_spawner");
        // The vault keeps a shape of its own, named like the key.
        put("vault", "vault");
    }};

    /**
     * Resolves a sound category for a block id in three steps: normalise the id, try an exact
     * lookup, then apply ordered substring tests. The id may carry a namespace and any letter
     * case. The result is never null: null, an empty string, a bare "minecraft:" and an id
     * matching nothing all give "stone". Example: "Minecraft:OAK_LOG" becomes "oak_log" and hits
     * the SOUND_MAP entry "wood". Only SOUND_MAP is read; the shape and texture maps play no part.
     */
    public static String getSoundForBlock(String blockId) {
        // A null id returns the default at once, so the contains and toLowerCase calls below never
        // run on null.
        if (blockId == null) return "stone";
        String lowerId;
        // Only the text after the first colon is kept, so "minecraft:stone" becomes "stone" and
        // "a:b:c" becomes "b:c". Lowercasing happens after stripping, so the namespace never
        // reaches the lookup.
        if (blockId.contains(":")) {
            lowerId = blockId.substring(blockId.indexOf(":") + 1).toLowerCase();
        } else {
            lowerId = blockId.toLowerCase();
        }

        // An exact entry wins over every substring test. For example, "crimson_door" gives
        // "nether_wood" here. Without the entry, the "door" test would return "wood" before the
        // "crimson" test was reached.
        String sound = SOUND_MAP.get(lowerId);
        // Map values are non-null string literals, so a non-null result is always a real category.
        // A null means the id is not listed.
        if (sound != null) return sound;

        // From here on each test is a plain substring check on the whole normalised id, and the
        // first match wins. The deepslate test runs first, so an unlisted "deepslate_tile_stairs"
        // returns "deepslate" rather than "wood" from the later "_stairs" test.
        if (lowerId.contains("deepslate")) return "deepslate";
        // Ahead of the wood and brick tests, so "tuff_stairs" gives "tuff" instead of "wood", and
        // "tuff_brick_wall" gives "tuff" instead of "stone".
        if (lowerId.contains("tuff")) return "tuff";
        // Runs before the door and stairs tests, so unlisted ids such as "waxed_copper_door" or
        // "exposed_cut_copper_stairs" return "copper".
        if (lowerId.contains("copper")) return "copper";
        // Matches each word anywhere in the id, not only as a whole word. An unlisted
        // "white_stained_glass_pane" returns "glass" here, because SOUND_MAP lists only the plain
        // pane.
        if (lowerId.contains("glass") || lowerId.contains("ice") || lowerId.contains("lamp")) return "glass";
        // Ahead of the wood test, so an id that holds both a metal word and "door" comes out as
        // "metal". An unlisted "powered_rail" reaches this test with no earlier match and returns
        // "metal".
        if (lowerId.contains("iron") || lowerId.contains("gold") || lowerId.contains("anvil") || lowerId.contains("rail")) return "metal";
        // Wood-item words, checked before the sand, plant, nether and stone tests. Unlisted
        // "oak_fence" or "spruce_door" return "wood". So does "crimson_hanging_sign", because
        // "sign" matches before the "crimson" test is reached.
        if (lowerId.contains("planks") || lowerId.contains("log") || lowerId.contains("wood")
                || lowerId.contains("door") || lowerId.contains("trapdoor") || lowerId.contains("fence")
                || lowerId.contains("sign") || lowerId.contains("button") || lowerId.contains("_slab")
                || lowerId.contains("_stairs")) return "wood";
        // Runs before the "stone" test, so an unlisted "sandstone_wall" returns "sand". An
        // unlisted "white_concrete_powder" also returns "sand", through the "powder" word.
        if (lowerId.contains("sand") || lowerId.contains("powder")) return "sand";
        // Plant words. "grass_block", which SOUND_MAP does not list, returns "grass" here, and so
        // does "oak_sapling" through the "sapling" word.
        if (lowerId.contains("leaves") || lowerId.contains("grass") || lowerId.contains("fern")
                || lowerId.contains("flower") || lowerId.contains("mushroom")
                || lowerId.contains("sapling") || lowerId.contains("crop")) return "grass";
        // Reached only after the wood and plant tests have failed. For example, an unlisted
        // "nether_bricks" returns "netherrack" here, before the brick test can give "stone".
        if (lowerId.contains("nether") || lowerId.contains("crimson") || lowerId.contains("warped")) return "netherrack";
        // Catches wool or carpet ids that SOUND_MAP does not list, returning "cloth".
        if (lowerId.contains("wool") || lowerId.contains("carpet")) return "cloth";
        // Comes after the sand test, so ids containing both "powder" and "snow" never get here
        // unless they are listed. "snow_block" returns "snow".
        if (lowerId.contains("snow")) return "snow";
        // Gives "stone" to unlisted stone or brick ids, such as "stone_bricks" or
        // "mossy_cobblestone".
        if (lowerId.contains("stone") || lowerId.contains("brick")) return "stone";
        // The default for anything that matched neither the map nor any test. For example,
        // "granite" and the empty string both end here.
        return "stone";
    }
}
