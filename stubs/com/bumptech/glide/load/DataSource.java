// Stand-in for Glide's DataSource (see ../Glide.java).
package com.bumptech.glide.load;

public enum DataSource { LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE }
