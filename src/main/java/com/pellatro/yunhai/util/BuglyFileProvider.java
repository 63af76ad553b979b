/*
 * Inherits all of FileProvider's behaviour unchanged and adds no members.
 */
package com.pellatro.yunhai.util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
