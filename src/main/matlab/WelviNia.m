function K = WelviNia(n, sigma)
% K = WelviNia(n, sigma): the n-by-n-by-n 3-D Gaussian template of width sigma,
% normalized so that its elements sum to 1. Char inputs are read as numbers.
if ischar(n), n = str2double(n); end
if ischar(sigma), sigma = str2double(sigma); end
[x, y, z] = ndgrid((1:n) - (n + 1) / 2);
K = exp(-(x.^2 + y.^2 + z.^2) / (2 * sigma^2));
K = K / sum(K(:));
end
