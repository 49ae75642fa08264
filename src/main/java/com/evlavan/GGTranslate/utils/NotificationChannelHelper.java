/*
 * Static helpers for Android O channel setup that build the group, the channel and its settings
 * with fixed identifiers. Two file-system helpers sit alongside them.
 */
package com.evlavan.GGTranslate.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

@RequiresApi(api = Build.VERSION_CODES.O)
public abstract class NotificationChannelHelper
{
	// This method ensures NotificationChannelHelper class is loaded
	public static void noOpInit() {};

	public static NotificationChannelGroup createChannelGroup() {
		// The same literal serves as group id and name. assignChannelGroup uses that id to put a
		// channel in this group.
		return new NotificationChannelGroup("SmartTranslator", "SmartTranslator");
	}

	public static void assignChannelGroup(NotificationChannel channel) {
		channel.setGroup("SmartTranslator");
	}

	public static NotificationChannel createChannel(String tag) {
		String strChannelMsgACCID01 = "strChannelMsgTransID01";
		// The channel id is fixed, and notifications must be posted with it. The tag only becomes
		// the user-visible name, and IMPORTANCE_LOW makes the channel silent.
		return new NotificationChannel(strChannelMsgACCID01, tag, NotificationManager.IMPORTANCE_LOW);
	}

	public static void configureLightColor(NotificationChannel channel) {
		channel.setLightColor(Color.GREEN);
	}

	public static void configureLockscreenVisibility(NotificationChannel channel) {
		channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
	}

	public static void noOp() {};

	public static FileSystemException createFileSystemException(String t) {
		return new FileSystemException(t);
	}

	// 최대 깊이 1로 파일 트리 순회
	public static void walkFileTree(Path path, Set<FileVisitOption> options, FileVisitor<? super Path> visitor) throws IOException {
		// With maxDepth 1, only the start path and its direct entries are visited. Subdirectories
		// at that depth go to visitFile rather than preVisitDirectory.
		Files.walkFileTree(path, options, 1, visitor);
	}

}
