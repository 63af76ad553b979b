// Stand-in written for this project: replaces the IM SDK's TIMGroupMemberInfo (one member of a group).
package com.tencent.imsdk;

/** One entry of the server's member list; the app only counts them. */
public class TIMGroupMemberInfo {
}
