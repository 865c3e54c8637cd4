package com.sky.antikidnapp.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.sky.antikidnapp.DbAdapter;
import com.sky.antikidnapp.Friend;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * This class is for database access. It is a helper class to DbAdapter. It returns a list of friends from DB.
 */
public class DbLookup
{
	/** Logging tag. */
	private static final String TAG = "DbLookup";


	/**
	 * Gets a sorted list of friends from local database.
	 * 
	 * @param context
	 *            The context
	 * @return A list of friends
	 */
	public static List<Friend> getFriendsList(final Context context)
	{
		List<Friend> friendList = new ArrayList<Friend>();
		Cursor cursor = null;

		DbAdapter dbAdapter = null;
		try
		{
			dbAdapter = new DbAdapter(context);
			dbAdapter.open(DbAdapter.READING_MODE);

			cursor = dbAdapter.getAllFriends();

			final int idColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_ID);
			final int nameColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_NAME);
			final int typeColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_MARKER);
			final int followColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_ALLOW_LIVE_TRACKING);
			final int imgUrlColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_IMAGE_URL);
			final int sortOrderNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_SORT_ORDER);
			boolean hasNext = cursor.moveToFirst();
			while (hasNext)
			{
				String friendId = cursor.getString(idColNr);
				String friendName = cursor.getString(nameColNr);
				int markerType = cursor.getInt(typeColNr);
				int followMode = cursor.getInt(followColNr);
				String imgUrl = cursor.getString(imgUrlColNr);
				int sortOrder = cursor.getInt(sortOrderNr);

				Friend friend = new Friend();
				friend.setFriendId(friendId);
				friend.setFriendName(friendName);
				friend.setMarkerType(markerType);
				if (followMode == 1)
				{
					friend.setAllowFollowMode(true);
				}
				else
				{
					friend.setAllowFollowMode(false);
				}
				friend.setImageURL(imgUrl);
				friend.setSortOrder(sortOrder);

				friendList.add(friend);

				hasNext = cursor.moveToNext();
			}

		}
		catch (SQLException e)
		{
			Log.e(TAG, "SQLException caught in getFriends");
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exception caught in getFriends");
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (dbAdapter != null)
			{
				dbAdapter.close();
			}

		}
		Collections.sort(friendList);

		return friendList;
	}// getFriendsList()


	/**
	 * Gets a map of friends from local database.<br>
	 * 
	 * @param context
	 *            The context
	 * @return A map of friends where the keys of the map are friendIds, and the values are the friend objects.
	 */
	public static Map<String, Friend> getFriends(final Context context)
	{
		Map<String, Friend> friendsMap = new HashMap<String, Friend>();
		Cursor cursor = null;
		DbAdapter dbAdapter = null;
		try
		{
			dbAdapter = new DbAdapter(context);
			dbAdapter.open(DbAdapter.READING_MODE);

			cursor = dbAdapter.getAllFriends();

			final int idColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_ID);
			final int nameColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_NAME);
			final int typeColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_MARKER);
			final int followColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_ALLOW_LIVE_TRACKING);
			final int imgUrlColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_IMAGE_URL);
			final int sortOrderNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_SORT_ORDER);
			boolean hasNext = cursor.moveToFirst();
			while (hasNext)
			{
				String friendId = cursor.getString(idColNr);
				String friendName = cursor.getString(nameColNr);
				int markerType = cursor.getInt(typeColNr);
				int followMode = cursor.getInt(followColNr);
				String imgUrl = cursor.getString(imgUrlColNr);
				int sortOrder = cursor.getInt(sortOrderNr);

				Friend friend = new Friend();
				friend.setFriendId(friendId);
				friend.setFriendName(friendName);
				friend.setMarkerType(markerType);
				if (followMode == 1)
				{
					friend.setAllowFollowMode(true);
				}
				else
				{
					friend.setAllowFollowMode(false);
				}
				friend.setImageURL(imgUrl);
				friend.setSortOrder(sortOrder);

				friendsMap.put(friendId, friend);

				hasNext = cursor.moveToNext();
			}

		}
		catch (SQLException e)
		{
			Log.e(TAG, "SQLException caught in getFriends");
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exception caught in getFriends");
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (dbAdapter != null)
			{
				dbAdapter.close();
			}
		}

		return friendsMap;
	}// getFriends()


	/**
	 * 
	 * @param context
	 *            The context
	 * @param friendName
	 *            The name of user we are looking for
	 * @return A Friend object. Null if friend not found in database.
	 */
	public static Friend getFriendByName(final Context context, final String friendName)
	{

		Cursor cursor = null;
		Friend friend = null;

		if (friendName != null && friendName.length() > 0)
		{
			DbAdapter dbAdapter = null;
			try
			{
				dbAdapter = new DbAdapter(context);
				dbAdapter.open(DbAdapter.READING_MODE);

				cursor = dbAdapter.getFriendByName(friendName);

				if (cursor != null && cursor.getCount() > 0)
				{

					final int idColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_ID);
					final int nameColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_NAME);
					final int typeColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_MARKER);
					final int followColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_ALLOW_LIVE_TRACKING);
					final int imgUrlColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_IMAGE_URL);
					final int sortOrderNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_SORT_ORDER);

					boolean hasNext;
					do
					{

						String friendId = cursor.getString(idColNr);
						String friendName_ = cursor.getString(nameColNr);
						int markerType = cursor.getInt(typeColNr);
						int followMode = cursor.getInt(followColNr);
						String imgUrl = cursor.getString(imgUrlColNr);
						int sortOrder = cursor.getInt(sortOrderNr);

						friend = new Friend();
						friend.setFriendId(friendId);
						friend.setFriendName(friendName_);
						friend.setMarkerType(markerType);
						if (followMode == 1)
						{
							friend.setAllowFollowMode(true);
						}
						else
						{
							friend.setAllowFollowMode(false);
						}

						friend.setImageURL(imgUrl);
						friend.setSortOrder(sortOrder);

						hasNext = cursor.moveToNext();
					}
					while (hasNext);
				}

			}
			catch (SQLException e)
			{
				friend = null;
				Log.e(TAG, "SQLException caught in getFriend");
			}
			catch (Exception e)
			{
				friend = null;
				Log.e(TAG, "Exception caught in getFriend");
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				if (dbAdapter != null)
				{
					dbAdapter.close();
				}
			}
		}
		return friend;
	}// getFriendByName()


	/**
	 * 
	 * @param context
	 *            The context
	 * @param friendId
	 *            The id of user we are looking for
	 * @return A Friend object. Null if friend not found in database.
	 */
	public static Friend getFriendById(final Context context, final String friendId)
	{
		Cursor cursor = null;
		Friend friend = null;

		if (friendId != null && friendId.length() > 0)
		{
			DbAdapter dbAdapter = null;
			try
			{
				dbAdapter = new DbAdapter(context);
				dbAdapter.open(DbAdapter.READING_MODE);

				cursor = dbAdapter.getFriendById(friendId);

				if (cursor != null && cursor.getCount() > 0)
				{
					final int idColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_ID);
					final int nameColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_NAME);
					final int typeColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_MARKER);
					final int followColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_FRIEND_ALLOW_LIVE_TRACKING);
					final int imgUrlColNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_IMAGE_URL);
					final int sortOrderNr = cursor.getColumnIndexOrThrow(DbAdapter.KEY_SORT_ORDER);

					boolean hasNext;
					do
					{
						String friendId_ = cursor.getString(idColNr);
						String friendName = cursor.getString(nameColNr);
						int markerType = cursor.getInt(typeColNr);
						int followMode = cursor.getInt(followColNr);
						String imgUrl = cursor.getString(imgUrlColNr);
						int sortOrder = cursor.getInt(sortOrderNr);

						friend = new Friend();
						friend.setFriendId(friendId_);
						friend.setFriendName(friendName);
						friend.setMarkerType(markerType);
						if (followMode == 1)
						{
							friend.setAllowFollowMode(true);
						}
						else
						{
							friend.setAllowFollowMode(false);
						}

						friend.setImageURL(imgUrl);
						friend.setSortOrder(sortOrder);

						hasNext = cursor.moveToNext();
					}
					while (hasNext);
				}

			}
			catch (SQLException e)
			{
				friend = null;
				Log.e(TAG, "SQLException caught in getFriend");
			}
			catch (Exception e)
			{
				friend = null;
				Log.e(TAG, "Exception caught in getFriend");
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				if (dbAdapter != null)
				{
					dbAdapter.close();
				}
			}
		}
		return friend;
	}// getFriendById()


	/**
	 * This method deletes a friend from the local database.
	 * 
	 * @param friendId
	 *            The Id of a friend
	 * @return True if the deletion went ok, false otherwise
	 */
	public static boolean removeFriendById(Context context, String friendId)
	{
		boolean success = false;
		DbAdapter dbAdapter = new DbAdapter(context);
		dbAdapter.open(DbAdapter.WRITING_MODE);
		dbAdapter.beginTransaction();
		try
		{
			success = dbAdapter.deleteFriendById(friendId);

			if (success)
			{
				dbAdapter.setTransactionSuccessful();
			}

		}
		catch (SQLException e)
		{
			Log.e(TAG, "SQLException caught in removeFriend");
			success = false;
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exception caught in removeFriend");
			success = false;
		}
		finally
		{
			if (dbAdapter != null)
			{
				dbAdapter.endTransaction();
				dbAdapter.close();
			}
		}
		return success;
	}// removeFriendById()


	/**
	 * This method deletes all the friends from the local database.
	 * 
	 * @return True if the deletion went ok, false otherwise
	 */
	public static boolean removeAllFriends(Context context)
	{
		boolean success = false;
		DbAdapter dbAdapter = new DbAdapter(context);
		dbAdapter.open(DbAdapter.WRITING_MODE);
		dbAdapter.beginTransaction();
		try
		{
			success = dbAdapter.deleteAllFriends();

			if (success)
			{
				dbAdapter.setTransactionSuccessful();
			}

		}
		catch (SQLException e)
		{
			Log.e(TAG, "SQLException caught in removeFriend");
			success = false;
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exception caught in removeFriend");
			success = false;
		}
		finally
		{
			if (dbAdapter != null)
			{
				dbAdapter.endTransaction();
				dbAdapter.close();
			}
		}

		return success;
	}// removeAllFriends()


	/**
	 * This method updates friend's marker in the local database. If the friend does not exist yet, it is inserted.
	 * 
	 * @param friendId
	 *            The id of a friend
	 * @param markerType
	 *            The new marker type
	 * @return True if the update went ok, false otherwise
	 */
	public static boolean updateMarker(Context context, String friendName, String friendId, int markerType)
	{
		boolean success = false;

		Friend friendExist = getFriendById(context, friendId);
		if (friendExist != null)
		{
			DbAdapter dbAdapter = new DbAdapter(context);

			try
			{
				dbAdapter.open(DbAdapter.WRITING_MODE);
				dbAdapter.beginTransaction();

				if (friendId != null && markerType >= 0 && friendId.length() > 0)
				{
					success = dbAdapter.updateFriendDBById(friendId, markerType);
				}

				if (success)
				{
					dbAdapter.setTransactionSuccessful();
				}

			}
			catch (SQLException e)
			{
				Log.e(TAG, "SQLException caught in updateMarker");
				success = false;
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception caught in updateMarker");
				success = false;
			}
			finally
			{
				if (dbAdapter != null)
				{
					dbAdapter.endTransaction();
					dbAdapter.close();
				}
			}

		}
		else
		{

			Friend friendTO = new Friend();
			friendTO.setFriendId(friendId);
			friendTO.setFriendName(friendName);
			friendTO.setMarkerType(markerType);
			friendTO.setAllowFollowMode(true);
			friendTO.setImageURL(null);
			friendTO.setSortOrder(0);

			success = insertFriend(context, friendTO);
		}

		return success;
	}// updateMarker()


	/**
	 * Persists a single friend object to local database.
	 * 
	 * @param context
	 *            The context
	 * @param friend
	 *            A friend object
	 * @return True if the data was inserted into DB ok, false otherwise.
	 */
	public static boolean insertFriend(Context context, Friend friend)
	{
		boolean success = true;

		DbAdapter dbAdapter = new DbAdapter(context);

		try
		{
			dbAdapter.open(DbAdapter.WRITING_MODE);
			dbAdapter.beginTransaction();

			final long result = dbAdapter.insertFriend(friend.getFriendId(), friend.getFriendName(),
					friend.getMarkerType(), friend.isAllowFollowMode(), friend.getImageURL(), friend.getSortOrder());
			if (result <= -1)
			{
				success = false;
			}
			else
			{
				dbAdapter.setTransactionSuccessful();
			}

		}
		catch (SQLException e)
		{
			success = false;
			Log.e(TAG, "SQLException caught in insertFriend");
		}
		catch (Exception e)
		{
			success = false;
			Log.e(TAG, "Exception caught in insertFriend");
		}
		finally
		{
			if (dbAdapter != null)
			{
				dbAdapter.endTransaction();
				dbAdapter.close();
			}
		}
		return success;
	}// insertFriend()


	/**
	 * This method persists a list of MapMeFriendTO friends to local database.
	 * 
	 * @param context
	 *            The context
	 * @param friendList
	 *            A list of MapMeFriendTO friends
	 */
	public static void persistFriends(Context context, List<MapMeFriendTO> friendList)
	{
		// Hangon to old followMode and sortOrder settings
		Map<String, Friend> mapFriendsOld = getFriends(context);
		removeAllFriends(context);

		if (friendList != null && !friendList.isEmpty())
		{
			for (final MapMeFriendTO friend : friendList)
			{

				Friend friendDB = new Friend();
				friendDB.setFriendId(friend.getId());
				friendDB.setFriendName(friend.getName());
				friendDB.setMarkerType(friend.getMarkerType());

				Friend tmpFriend = mapFriendsOld.get(friend.getId());
				if (tmpFriend != null)
				{
					// friend already exists
					friendDB.setAllowFollowMode(tmpFriend.isAllowFollowMode());
					friendDB.setSortOrder(tmpFriend.getSortOrder());
				}
				else
				{
					friendDB.setAllowFollowMode(true);
					friendDB.setSortOrder(0);
				}
				friendDB.setImageURL(friend.getImageUrl());

				insertFriend(context, friendDB);
			}
		}
	}// persistFriends()


	/**
	 * This method updates a followMode parameter in the local database.
	 * 
	 * @return True if the update went ok, false otherwise
	 */
	public static boolean updateFollowMode(Context context, String userId, boolean allowFollowMode)
	{
		boolean success = false;
		DbAdapter dbAdapter = new DbAdapter(context);
		try
		{
			dbAdapter.open(DbAdapter.WRITING_MODE);
			dbAdapter.beginTransaction();

			if (userId != null && userId.length() > 0)
			{
				success = dbAdapter.updateFriendDBById(userId, allowFollowMode);
			}
			if (success)
			{
				dbAdapter.setTransactionSuccessful();
			}

		}
		catch (SQLException e)
		{
			success = false;
			Log.e(TAG, "SQLException caught in updateFollowMode");
		}
		catch (Exception e)
		{
			success = false;
			Log.e(TAG, "Exception caught in updateFollowMode");
		}
		finally
		{
			if (dbAdapter != null)
			{
				dbAdapter.endTransaction();
				dbAdapter.close();
			}
		}
		return success;
	}// updateFollowMode()


	/**
	 * This method updates the sortOrder parameter for the given friend in DB. The new sort order is the maximum
	 * sortOrder value in DB + 1.
	 * 
	 * @param context
	 *            The context
	 * @param userId
	 *            A user id
	 * @return True if the update went ok, false otherwise
	 */
	public static boolean updateSortOrderMaxPlus1(final Context context, final String userId)
	{
		boolean success = false;
		DbAdapter dbAdapter = new DbAdapter(context);

		try
		{
			dbAdapter.open(DbAdapter.WRITING_MODE);
			dbAdapter.beginTransaction();

			if (userId != null && userId.length() > 0)
			{
				success = dbAdapter.updateSortOrderPlus1(userId);
			}

			if (success)
			{
				dbAdapter.setTransactionSuccessful();
			}
		}
		catch (SQLException e)
		{
			Log.e(TAG, "SQLException caught in updateSortOrderMaxPlus1");
			success = false;
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exception caught in updateSortOrderMaxPlus1");
			success = false;
		}
		finally
		{
			dbAdapter.endTransaction();
			dbAdapter.close();
		}

		return success;
	}// updateSortOrderMaxPlus1()


	/**
	 * This method updates the sortOrder parameter for the given friend in DB.
	 * 
	 * @param context
	 *            The context
	 * @param userId
	 *            A user id
	 * @param sortOrderTmp
	 *            The new sort order value
	 * @return True if the update went ok, false otherwise
	 */
	public static boolean updateSortOrder(final Context context, final String userId, final int sortOrderTmp)
	{
		boolean success = false;
		DbAdapter dbAdapter = new DbAdapter(context);
		try
		{
			dbAdapter.open(DbAdapter.WRITING_MODE);
			dbAdapter.beginTransaction();

			if (userId != null && userId.length() > 0)
			{
				success = dbAdapter.updateSortOrder(userId, sortOrderTmp);
			}
			if (success)
			{
				dbAdapter.setTransactionSuccessful();
			}

		}
		catch (SQLException e)
		{
			Log.e(TAG, "SQLException caught in updateSortOrder");
			success = false;
		}
		catch (Exception e)
		{
			Log.e(TAG, "Exception caught in updateSortOrder");
			success = false;
		}
		finally
		{
			if (dbAdapter != null)
			{
				dbAdapter.endTransaction();
				dbAdapter.close();
			}
		}
		return success;
	}// updateSortOrder()


}// class
