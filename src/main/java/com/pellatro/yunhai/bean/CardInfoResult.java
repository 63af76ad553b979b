package com.pellatro.yunhai.bean;

/**
 * Data of postUserCard (the saved card); the app reads nothing of it.
 */
public class CardInfoResult {
}
