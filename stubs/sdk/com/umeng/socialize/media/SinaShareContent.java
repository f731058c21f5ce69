// Stand-in for the umeng social share SDK (com.umeng.socialize.media); not the real library.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
