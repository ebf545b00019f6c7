// Stand-in for the news feed entry of the Repro SDK (io.repro:repro-android-sdk), which no
// package registry serves. The app only marks an entry read; Repro.getNewsFeeds returns none.
package io.repro.android.newsfeed;

public class NewsFeedEntry {
    public boolean read;
}
