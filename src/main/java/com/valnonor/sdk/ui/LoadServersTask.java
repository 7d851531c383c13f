/*
 * Fetches one page of servers for the fragment's current page and type on a worker thread, then
 * appends the rows to the shared list on the main thread. A failed request yields null, which
 * rolls page back. The last page adds an isOver marker row and sets the fragment's isOver flag, so
 * further scrolls stop loading.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;

import com.valnonor.sdk.domain.ServerResult;
import com.valnonor.sdk.util.ApiClient;

class LoadServersTask extends AsyncTask {
    final ServerListFragment fragment;

    LoadServersTask(ServerListFragment serverListFragment) {
        fragment = serverListFragment;
    }

    protected ServerResult requestServers(Void... voids) {
        ServerResult result = null;
        try {
            result = ApiClient.getInstance(fragment.getActivity()).getServerList(fragment.page + "", fragment.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void onServersLoaded(ServerResult result) {
        super.onPostExecute(result);
        // 请求失败时没有结果
        // The next scroll then asks for the same page again.
        if (result == null) {
            // Page 1 is not decremented, so page never drops below 1.
            if (fragment.page > 1) {
                fragment.page--;
            }
            return;
        }
        if (result.getLists() != null && result.getLists().size() > 0) {
            fragment.servers.addAll(result.getLists());
        }
        fragment.adapter.notifyDataSetChanged();

        // For example, now_page 3 of total_page 3 ends paging. The marker row is appended after
        // the real rows, so it renders last.
        if (result.getNow_page() >= result.getTotal_page()) {
            fragment.isOver = true;
            ServerResult.ListsBean bean = new ServerResult.ListsBean();
            bean.isOver = true;
            fragment.servers.add(bean);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestServers((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onServersLoaded((ServerResult) result);
    }
}
