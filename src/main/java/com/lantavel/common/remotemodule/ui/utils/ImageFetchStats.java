/*
 * Keeps one timing sample per image URL in a map, started when a load begins and completed with
 * its end time and success flag. The grid view calls startSample, then isSampleWaitComplete to
 * check that a load is still being timed, then completeSample or cancelSample. getSingleFetchTime
 * reports one completed sample picked at random as whole seconds, or FETCH_ERROR if it failed, and
 * getFetchSuccessPercent reports the share of completed samples that succeeded, rounded to tens.
 */
package com.lantavel.common.remotemodule.ui.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * 统计加载效果工具类.
 */
public class ImageFetchStats {
    private static final String TAG = ImageFetchStats.class.getSimpleName();

    private class Sample {
        private long        mStartTime          = -1L;
        private long        mCompleteTime       = -1L;
        private boolean     mFetchSuccess       = false;

        public Sample() {
        }

        public boolean isStart() {
            // Times of 0 or below count as unset, since both fields start at -1.
            return mStartTime > 0;
        }

        public boolean isComplete() {
            // A completion time equal to the start time does not count as complete.
            return (mStartTime > 0 && mCompleteTime > 0 && mCompleteTime > mStartTime);
        }

        public String computeTimeLevel() {
            return "" + computeTime();
        }

        public int computeTime() {
            // Whole seconds, truncated, then clamped: under 1 second becomes 1 and anything over
            // 10 becomes 11. Example: 3500 ms gives 3, and 12000 ms gives 11.
            int fTime = (int) ((mCompleteTime - mStartTime) / 1000);
            if (fTime < TIME_LV_MIN) {
                fTime = TIME_LV_MIN;
            } else if (fTime > TIME_LV_MAX) {
                fTime = TIME_LV_MAX + 1;
            }
            return fTime;
        }
    }

    /**
     * Returned when no completed sample exists; FETCH_ERROR is returned when the picked sample
     * failed.
     */
    public static final int     NO_SAMPLE       = -99;
    public static final int     FETCH_ERROR     = -1;

    private static final int TIME_LV_MIN  = 1;
    private static final int TIME_LV_MAX  = 10;

    private Random                          mRandom         = null;
    private HashMap<String, Sample>         mSamples        = null;

    public ImageFetchStats() {
        mSamples = new HashMap<String, Sample>();

        mRandom = new Random();
        mRandom.setSeed(System.currentTimeMillis());
    }

    /**
     * 清除样品.
     */
    public void destory() {
        mSamples.clear();
    }

    /**
     * 启动采样.
     * @param imageUrl 图片URL
     * @param time 开始时间
     */
    public void startSample(String imageUrl, long time) {
        Sample sample = mSamples.get(imageUrl);
        // A completed sample is kept, so loading the same URL again doesn't overwrite its
        // measurement; a missing or unfinished one is replaced by a fresh start.
        if (sample == null || !sample.isComplete()) {
            sample = new Sample();
            sample.mStartTime = time;
            sample.mFetchSuccess = false;

            mSamples.put(imageUrl, sample);
        }
    }

    /**
     * 完成采样.
     * @param imageUrl 图片URL
     * @param time 完成时间
     * @param fetchSuccess 是否加载成功
     */
    public void completeSample(String imageUrl, long time, boolean fetchSuccess) {
        Sample sample = mSamples.get(imageUrl);
        // Completing a URL that was never started, or was cancelled, does nothing.
        if (sample != null && sample.isStart()) {
            sample.mCompleteTime = time;
            sample.mFetchSuccess = fetchSuccess;
        }
    }

    /**
     * 取消采样.
     * @param imageUrl 图片URL
     */
    public void cancelSample(String imageUrl) {
        mSamples.remove(imageUrl);
    }

    /**
     * 是否等待采样完成.
     * @param imageUrl 图片URL
     */
    public boolean isSampleWaitComplete(String imageUrl) {
        Sample sample = mSamples.get(imageUrl);
        boolean waitSample = (sample != null && sample.isStart() && !sample.isComplete());
        return waitSample;
    }

    /**
     * 获取单个加载时间(只是随机一个时间).
     * @return 加载时间(这个时间不是真实的该url加载时间,只是一个随机时间)
     */
    public int getSingleFetchTime() {
        int statsValue = NO_SAMPLE;
        if (!mSamples.isEmpty()) {
            ArrayList<Sample> temp = new ArrayList<Sample>();
            Iterator<Map.Entry<String, Sample>> iter = mSamples.entrySet().iterator();
            Sample sample = null;
            while (iter.hasNext()) {
                Map.Entry<String, Sample> pair = iter.next();
                String key = pair.getKey();
                sample = pair.getValue();
                // Only completed samples can be picked; samples still loading are skipped.
                if (sample.isComplete()) {
                    temp.add(sample);
                }
            }

            int sample_size= temp.size();
            if (sample_size <= 0) {
                temp.clear();
                return statsValue;
            }

            // nextInt returns 0 to sample_size - 1, which is always a valid index since
            // sample_size is at least 1 here.
            int random_get = mRandom.nextInt(sample_size);
            sample = temp.get(random_get);
            statsValue = sample.mFetchSuccess ? sample.computeTime() : FETCH_ERROR;
            Log.i(TAG, "getSingleFetchTime: all sample size: " + sample_size + ", get a random: " + random_get + " post a stats value: " + statsValue + ", startTime: " + sample.mStartTime + ", completeTime: " + sample.mCompleteTime + ", cost: " + (sample.mCompleteTime - sample.mStartTime) + ", value: " + statsValue);

            temp.clear();
        }
        return statsValue;
    }

    /**
     * 加载成功率.
     *
     *@return 0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100
     */
    public int getFetchSuccessPercent() {
        int percent = NO_SAMPLE;
        if (!mSamples.isEmpty()) {
            int successCount = 0;
            int totalCount = 0;
            Iterator<Map.Entry<String, Sample>> iter = mSamples.entrySet().iterator();
            Sample sample = null;
            while (iter.hasNext()) {
                Map.Entry<String, Sample> pair = iter.next();
                String key = pair.getKey();
                sample = pair.getValue();
                if (sample.isComplete()) {
                    totalCount++;
                    if (sample.mFetchSuccess) {
                        successCount++;
                    }
                }
            }

            if (totalCount == 0) {
                return percent;
            }

            // Rounds to the nearest tenth. Example: 7 of 9 succeed gives rate 0.777, flv 7, and 77
            // % 10 = 7 rounds it up to 8, so 80 is returned.
            float rate = (float) successCount / totalCount;
            int flv = (int) (rate * 10);
            if (((int) (rate * 100) % 10) >= 5) {
                flv++;
            }
            if (flv > 10) {
                flv = 10;
            }
            percent = flv * 10;
            Log.i(TAG, "getFetchSuccessPercent: " + successCount + "/" + totalCount + ", " + percent);
        }
        return percent;
    }
}
