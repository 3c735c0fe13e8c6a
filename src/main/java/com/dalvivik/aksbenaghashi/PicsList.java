/*
 * Holds one fixed, ordered table of drawable resource IDs as boxed Integers, which is the element
 * type PicsAdapter's constructor accepts.
 */
package com.dalvivik.aksbenaghashi;

public class PicsList {
    /**
     * Being final fixes only the array reference. Any class in the package can still reassign its
     * entries, because the field is package-private and arrays are mutable. If the array is handed
     * to PicsAdapter, the grid shows one cell per entry in this order, so inserting or removing an
     * entry shifts the position of every image after it. A duplicated ID would simply show the
     * same image in two cells. Each entry must name an existing drawable resource, since
     * R.drawable fields are generated from the resources and a missing one stops the build.
     */
    static final Integer[] picsList = {
            R.drawable.filte_57_hd,
            R.drawable.filte_58_hd,
            R.drawable.filte_59_hd,
            R.drawable.filte_60_hd,
            R.drawable.filte_61_hd,
            R.drawable.filte_62_hd,

            R.drawable.filte_63_hd,
            R.drawable.filte_64_hd,
            R.drawable.filte_65_hd,
            R.drawable.filte_66_hd,
            R.drawable.filte_67_hd,
            R.drawable.filte_68_hd,

            R.drawable.filte_69_hd,
            R.drawable.filte_70_hd,
            R.drawable.filte_71_hd,
            R.drawable.filte_72_hd,
            R.drawable.filte_73_hd,
            R.drawable.filte_74_hd,
            R.drawable.filte_75_hd,
            R.drawable.filte_76_hd,
            R.drawable.filte_77_hd,

            R.drawable.filte_78_hd,
            R.drawable.filte_79_hd,
            R.drawable.filte_80_hd,
            R.drawable.filte_81_hd,
            R.drawable.filte_82_hd,
            R.drawable.filte_83_hd,
            R.drawable.filte_84_hd,


            R.drawable.filter_3_th_hd,
            R.drawable.filter_4_th_hd,
            R.drawable.filter_5_th_hd,
            R.drawable.filter_6_th_hd,
            R.drawable.filter_7_th_hd,
            R.drawable.filter_8_th_hd,
            R.drawable.filter_9_th_hd,
            R.drawable.filter_10_th_hd,
            R.drawable.filter_11_th_hd,
            R.drawable.filter_12_th_hd,
            R.drawable.filter_13_th_hd,
            R.drawable.filter_14_th_hd,
            R.drawable.filter_15_th_hd,
            R.drawable.filter_16_th_hd,
            R.drawable.filter_17_th_hd,
            R.drawable.filter_18_th_hd,
            R.drawable.filter_19_th_hd,
            R.drawable.filter_20_th_hd,
            R.drawable.filter_21_th_hd,
            R.drawable.filter_22_th_hd,
            R.drawable.filter_23_th_hd,
            R.drawable.filter_24_th_hd,
            R.drawable.filter_25_th_hd,
            R.drawable.filter_26_th_hd,
            R.drawable.filter_27_th_hd,
            R.drawable.filter_28_th_hd,
            R.drawable.filter_29_th_hd,
            R.drawable.filter_30_th_hd,

            R.drawable.filter_33_th_hd,
            R.drawable.filter_34_th_hd,
            R.drawable.filter_35_th_hd,
            R.drawable.filter_36_th_hd,
            R.drawable.filter_37_th_hd,
            R.drawable.filter_38_th_hd,
            R.drawable.filter_39_th_hd,
            R.drawable.filter_40_th_hd,

            R.drawable.filter_41_hd,
            R.drawable.filter_42_hd,
            R.drawable.filter_43_hd,
            R.drawable.filter_44_hd,
            R.drawable.filter_45_hd,
            R.drawable.filter_46_hd,
            R.drawable.filter_47_hd,
            R.drawable.filter_48_hd,
            R.drawable.filter_49_hd,
            R.drawable.filter_50_hd,
            R.drawable.filter_51_hd,
            R.drawable.filter_52_hd,
            R.drawable.filter_53_hd,
            R.drawable.filter_54_hd,
            R.drawable.filter_55_hd,
            R.drawable.filter_56_hd,
            R.drawable.filter_57_hd,
            R.drawable.filter_58_hd,
            R.drawable.filter_59_hd,
            R.drawable.filter_60_hd,
            R.drawable.filter_61_hd,
            R.drawable.filter_62_hd,

            R.drawable.flame3_th_hd,
            R.drawable.molnia2_th_hd,
            R.drawable.plast7_hd,
            R.drawable.z18_hd
    };
}
