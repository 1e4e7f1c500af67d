/*
 * Reads the relation label lists from string-array resources through the given Context, resolved
 * for its current configuration, so context must be non-null. The all, male, women and other lists
 * are separate resources, and nothing here merges them or checks whether they overlap.
 */
package com.galmenix.android.sdk.config;

import android.content.Context;

import com.galmenix.android.sdk.R;

public class HHRelationConfig
{
    /**
     * 获取所有的家属关系列表
     * @param context
     * @return
     */
    public static String[] getAllRelations(Context context)
    {
        return context.getResources().getStringArray(R.array.hh_sdk_relation);
    }

    /**
     * 男性的家属关系
     * @param context
     */
    public static String[] getMaleRelations(Context context)
    {
        return context.getResources().getStringArray(R.array.hh_sdk_relation_male);
    }

    /**
     * 女性的家属关系
     * @param context
     */
    public static String[] getWomenRelations(Context context)
    {
        return context.getResources().getStringArray(R.array.hh_sdk_relation_women);
    }

    /**
     * 其他(不区分性别)的家属关系
     * @param context
     */
    public static String[] getOtherRelations(Context context)
    {
        return context.getResources().getStringArray(R.array.hh_sdk_relation_other);
    }

}
